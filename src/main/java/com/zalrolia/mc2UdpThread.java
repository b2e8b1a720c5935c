/*
 * Runs a thread that receives UDP datagrams on the shared socket and appends a copy of each to a
 * lock-guarded receive queue for other code to consume. It keeps going while MyParam reports
 * running and stops on any I/O error other than a timeout.
 */
package com.zalrolia;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Queue;
import java.util.concurrent.locks.Lock;

public class mc2UdpThread extends Thread{
	DatagramSocket m_serverSock = null;
    Queue<byte[]> m_ReceivQueue = null;
    Lock m_Lock=null;
	/**
	 * Volatile so that a shut() call from another thread is seen by the loop.
	 */
	volatile boolean bIsRunning = false;
	MyParam m_param;
	
	public mc2UdpThread(DatagramSocket serverSock, Lock RecvQueueLock, Queue<byte[]> ReceivQueue) {
		m_serverSock = serverSock;
		m_ReceivQueue = ReceivQueue;
		m_Lock=RecvQueueLock;
		m_param = new MyParam();
	}
	
	@Override
	public void run() {
		if( m_serverSock==null )
			return;
		bIsRunning = true;
		// 创建一个数据报以便从网络中接收数据
		byte[] data = new byte[1518];
		DatagramPacket packet = new DatagramPacket(data, data.length);
		try {
			// A 5 s timeout makes receive return regularly, so the running flag is rechecked even
			// when no traffic arrives.
			m_serverSock.setSoTimeout(5000);
		} catch (SocketException e) {
		}
		System.err.println(" mc2UdpThread begin m_serverSock=" + m_serverSock);
		
		while( bIsRunning ){
			
                try {
                    m_serverSock.receive(packet);
                    if( 0 < packet.getLength() )
                    {
                    	// Waits while the queue lock is busy, so no datagram is dropped.
                    	m_Lock.lock();//添加到接收队列
							try {
                               
										// clone copies the whole 1518-byte buffer, because the
										// packet buffer is reused by the next receive.
										m_ReceivQueue.offer(packet.getData().clone());//从队列尾部插入元素
									
							} finally {
								m_Lock.unlock();
							}
      

                    }
                } catch (SocketTimeoutException e) {
                } catch (IOException e) {
        			System.err.println("mc2UdpThread recv Error e=" + e.toString());
        			// Any other I/O error, such as a closed socket, ends the thread.
        			return;
                }
                try {
                    sleep(1);
                } catch (InterruptedException e) {
                }
                // The flag is reloaded from MyParam each pass, so stopping can lag by up to one
                // receive timeout.
                bIsRunning=m_param.getisRunning();    
		}
	}
	public void shut() {
		bIsRunning = false;
    }
}
