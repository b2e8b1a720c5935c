package com.zalrolia;

/**
 * One packet to send to a listed host and port.
 */
public class SendQueue_data {
	private  String host;
	private  int port;
	private  byte[]  data;

	public SendQueue_data(String host, int port, byte[] data){
		this.host = host;
		this.port = port;
		this.data = data;
	}
}
