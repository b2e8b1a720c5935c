/*
 * Runs a thread that takes byte arrays from a lock-guarded queue and sends each one as a UDP
 * datagram to the host in the mc2.server property, port 8007. It waits until MyParam reports login
 * info and loops while MyParam says it is running. Each pass also acts on MyParam's result code:
 * -1 sends challenge packs, 5 sends login packs, and 0 sends heartbeats. Packs built by mc2Head
 * are put back on the same queue, so they go out on a later pass. A single retry counter,
 * iTryTimes, is shared by all three states, and the heartbeat state resets it.
 */
package com.zalrolia;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.locks.Lock;

public class mc2SendThread extends Thread {
	DatagramSocket m_serverSock = null;
	Queue<byte[]> m_SendQueue = null;
	Lock  m_Lock=null;
	boolean bIsRunning = false;
	MyParam m_param ;

	public mc2SendThread(DatagramSocket serverSock, Lock SendQueueLock, Queue<byte[]> sendQueue) {
		m_serverSock = serverSock;
		m_SendQueue = sendQueue;
		m_Lock=SendQueueLock;
		m_param = new MyParam();
	}

	@Override
	public void run() {
		if (m_serverSock == null) {
			return;
		}
		String host = System.getProperty("mc2.server", "www.server.example");
		int port = 8007;

		InetAddress address = null;

		// All timers start at thread start. In state 0, the first heartbeat is sent as soon as
		// more than 5 s have passed since then.
		long tCurrTime = (new Date()).getTime();
		long tLastSentChallengeTime = (new Date()).getTime();//发送challeng 包间隔时间
		long tLastSentLoginTime = (new Date()).getTime();//发送login 包间隔时间
		long tSentTime = (new Date()).getTime();//发送间隔数据包的间隔时间
		boolean bFirstChallenge = true;
		boolean bFirstLogin = true;
		int iTryTimes = 0;

		boolean isFirtOK=false;

		try {
			address = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			address = null;
		} catch (SecurityException e) {
			address = null;
		}

		byte data[] = new byte[1518];
		// One packet is reused for every send; setData swaps in each polled array, and its length
		// becomes that array's length.
		DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
		boolean bHaveData=false;
		while (m_param.getisRunning()){
			if( !m_param.getbHaveRecvLoginInfo()){
				try {
					sleep(50);
				} catch (InterruptedException e1) {
					continue;
				}
				continue;
			}
			bHaveData=false;
			// tryLock skips this pass when the queue is busy instead of blocking, while enqueueing
			// below uses lock() and waits.
			if(m_Lock.tryLock()){//取队列中数据
				try {
					if( !m_SendQueue.isEmpty()){
						data = m_SendQueue.poll();
						if(data != null&&data.length>0){
							packet.setData(data);	
							bHaveData = true;
						}
						data=null;
					}
				} finally {
					m_Lock.unlock();
				}
			}

			if( bHaveData ){//有数据则发送
				try {
					m_serverSock.send(packet);
				} catch (IOException e) {
					// A failed send loses this packet only; the thread goes on with the next.
					System.err.println("mc2SendThread send Error e=" + e.toString());
				}
				try {
					// Pacing: the loop pauses 1 ms after a send and 10 ms when idle, which keeps
					// it from spinning on an empty queue.
					sleep(1);
				} catch (InterruptedException e) {
				}
			}
			else{
				try {
					sleep(10);
				} catch (InterruptedException e) {
				}
			}

			// Challenge state. The first pack goes out at once, then one every 4 s. On the fifth
			// increment the counter resets to 0 without sending or updating the timer, so the next
			// pass sends again right away as try 1.
			if( m_param.getiResult() == -1 ){
				tCurrTime = (new Date()).getTime();

				if( !bFirstChallenge ){
					if( (tCurrTime - tLastSentChallengeTime) > 4000 ){
						iTryTimes++;
						if( iTryTimes < 5 ){
							mc2Head m_Parse = new mc2Head();
							data = m_Parse.SetSPChallengePack(m_param.getCurrentChallenge());
							if(null!=data){
								m_Lock.lock();
									try {							
										m_SendQueue.add(data);
									} finally {
										m_Lock.unlock();
									}		
							}
							tLastSentChallengeTime = (new Date()).getTime();
						}
						else if(!isFirtOK){//一直判定连接服务器失败
							iTryTimes = 0;
						}
						else {
							iTryTimes = 0;
						}
					}
				}
				else{
					iTryTimes = 0;
					bFirstChallenge = false;
					mc2Head m_Parse = new mc2Head();

					data = m_Parse.SetSPChallengePack(m_param.getCurrentChallenge());
					if(null!=data){
						m_Lock.lock();
							try {							
								m_SendQueue.add(data);
							} finally {
								m_Lock.unlock();
							}	
					}
					tLastSentChallengeTime = (new Date()).getTime();
					continue;
				}
			}else if( m_param.getiResult() == 5 ){							
				tCurrTime = (new Date()).getTime();

				if( !bFirstLogin ){
					// With a 5 s interval, tries 1 and 2 send. On the third try the counter
					// resets, and the code falls back to challenge only if state 0 has never been
					// reached.
					if( (tCurrTime - tLastSentLoginTime) > 5000 ){
						iTryTimes++;
						if( iTryTimes < 3 ){							
							mc2Head m_Parse = new mc2Head();
							data = m_Parse.SetSPLoginPack(m_param.getAccountNo().getBytes(), m_param.getExtNo().getBytes(), m_param.getPassword().getBytes());
							if(null!=data){
								
								m_Lock.lock();
									try {							
										m_SendQueue.add(data);
									} finally {
										m_Lock.unlock();
									}		
							}
						}
						else if(!isFirtOK){//一直判定连接服务器失败
							iTryTimes = 0;
							m_param.setiResult(-1);//重新挑战
						}
						else{
							iTryTimes = 0;
						}
						// The timer is updated on every branch here, so the next try is always at
						// least 5 s away.
						tLastSentLoginTime = (new Date()).getTime();
					}
				}
				else {
					iTryTimes = 0;									
					mc2Head m_Parse = new mc2Head();
					data = m_Parse.SetSPLoginPack(m_param.getAccountNo().getBytes(), m_param.getExtNo().getBytes(), m_param.getPassword().getBytes());
					if(null!=data){
						m_Lock.lock();
							try {							
								m_SendQueue.add(data);
							} finally {
								m_Lock.unlock();
							}	
					}
					bFirstLogin = false;
					tLastSentLoginTime = (new Date()).getTime();							
					continue;
				}

			}
			else if( m_param.getiResult() == 0 ){//发送心跳 
				iTryTimes = 0;
				tCurrTime = (new Date()).getTime();
				if( (tCurrTime - tSentTime) > 5000 ){//5s send heart pack
					tSentTime = tCurrTime;
					//send PC2SP_HEART_GC
					mc2Head m_Parse = new mc2Head();
					data = m_Parse.setSP_Heart_Pack();
					if(null!=data){
						
						m_Lock.lock();
							try {							
								m_SendQueue.add(data);
							} finally {
								m_Lock.unlock();
							}	
					}
					// An agent heartbeat goes out with the main one only while MyParam reports an
					// ACD login.
					if(m_param.getbACDLogin()){//有分机登录，发送分机心跳包
						data = m_Parse.SetAgentHeartPack();
						if(null!=data){
							m_Lock.lock();
								try {							
									m_SendQueue.add(data);
								} finally {
									m_Lock.unlock();
								}	
						}
					}
				}

				// Records that state 0 was reached once. After this, failed login retries no
				// longer drop back to challenge.
				if( !isFirtOK ){
					isFirtOK = true;
				}

				long temptime = m_param.getgLastPackTime();
				// If no packet has arrived for 30 s according to MyParam, the state returns to
				// challenge. bFirstChallenge is set so the challenge is sent at once rather than
				// after 4 s.
				if( (tCurrTime - temptime) > 30*1000 ){
					m_param.setiResult(-1);//定时切换挑战 换成发challeng 包
					bFirstChallenge = true;
				}

			}

		}
	}
}
