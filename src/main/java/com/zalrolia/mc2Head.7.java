package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.locks.Lock;

// Parses incoming agent and call event packets into the header fields, and builds outgoing
// packet headers and queues them for sending.
public class mc2Head {
	//协议固定头部
	public static short bInd = (short)0xABAB; //固定为0xABAB
	public static short iVersion = 0x1011;    //协议版本
	int iPacketLen;	                    // 这个长度是不包括头部大小的
	int m_szCallID;
	String m_szCaller;
	String m_szCallee;
	String m_szAccount;
	String m_szData;
	String m_szMc2Number;
	String m_szCenterID;
	String m_szAgentID;
	int m_szAgentState;
	MyParam m_param;
	byte [] data;

	/**
	 * Decodes data and reads three fixed-width text fields. Returns false when decoding fails or
	 * the decoded bytes are too short. When data is null nothing is read, true is returned and the
	 * fields keep their old values.
	 */
	public boolean ParseAgentResHead() 
	{
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			// A fresh MyParam supplies the challenge. Only a result of 0 means myDes.szDecodeInfo
			// holds usable bytes.
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
				System.err.println("ParseAgentResHead decode error");
			}
			if(szDecodeInfo!=null)
			{
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					// The layout is 24 bytes Mc2Number, 24 bytes CenterID and 5 bytes AgentID, 53
					// bytes in all. Every parser below starts with this same block.
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					// readFully throws EOFException, an IOException, if the decoded data ends
					// early, so a short body yields false rather than a partial field.
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					// This trimmed value stands only when the field has no 0 byte. Bytes are
					// turned into text with the platform default charset.
					m_szMc2Number = new String(Mc2Number).trim();
					
					// The text is cut at the first 0 byte, then trimmed. For example "8001"
					// followed by 20 zero bytes gives "8001", and a field starting with 0 gives
					// "".
					for( int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
				    }
					m_szCenterID = new String(CenterID).trim();
					for(int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				    for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
				} catch (IOException e1) {
					bRight = false;
				}
				finally{
					// Closing a ByteArrayInputStream has no effect. The empty catch only satisfies
					// the checked exception.
					try {
						bais_data.close();
					} catch (IOException e) {
					}
				}
			}
			else
				bRight = false;
		}
		return bRight;
	}
	/**
	 * The layout is the 53-byte block followed by a 4-byte big-endian state, 57 bytes at least.
	 */
	public boolean ParseEvtAgentStateChange() 
	{
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
				System.err.println("ParseEvtAgentStateChange decode error");
			}
			if(szDecodeInfo!=null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for( int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentState = is_data.readInt();
					// Of all the parsers, only this one passes the state on to m_param.
					m_param.setAgentstate(m_szAgentState);
				} catch (IOException e1) {
					bRight=false;
				}
				finally{
					try {
						bais_data.close();
					} catch (IOException e) {
					}
				}
			}
			else
				bRight = false;
		}
		return bRight;
	}
	/**
	 * The layout is the 53-byte block, a 4-byte call id, then caller, callee and account of 24
	 * bytes each and a 1024-byte data field. That is 53 + 4 + 72 + 1024 = 1153 bytes at least, or
	 * false is returned.
	 */
	public boolean ParseEvtCallComeIn()
	{
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		byte[] szCaller = null;
		byte[] szCallee = null;
		byte[] szAccount = null;
		byte[] szData = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
			}
			if(szDecodeInfo!=null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for( int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					// DataInputStream reads the int big-endian, at offset 53 of the decoded bytes.
					m_szCallID =  is_data.readInt();
					
					szCaller = new byte[24];
					szCallee = new byte[24];
					szAccount = new byte[24];
					szData = new byte[1024];
					
					is_data.readFully(szCaller);
					is_data.readFully(szCallee);
					is_data.readFully(szAccount);
					is_data.readFully(szData);

					m_szCaller = new String(szCaller).trim();
					for(int i = 0; i< szCaller.length; i++)
					{
						if(szCaller[i] == 0)
						{
							m_szCaller = new String(szCaller).substring(0,i).trim();
							break;
						}
					}
					m_szCallee = new String(szCallee).trim();
					for( int i = 0; i< szCallee.length; i++)
					{
						if(szCallee[i]==0)
						{
							m_szCallee = new String(szCallee).substring(0,i).trim();
							break;
						}
					}
					m_szAccount = new String(szAccount).trim();
				
					for(int i = 0; i<  szAccount.length; i++)
					{
						if( szAccount[i]==0)
						{
							m_szAccount = new String(szAccount).substring(0,i).trim();
							break;
						}
					}
					m_szData = new String(szData).trim();
					for(int i = 0; i< szData.length; i++)
					{
						if(szData[i]==0)
						{
							m_szData = new String(szData).substring(0,i).trim();
							break;
						}
					}
				} catch (IOException e1) {
					bRight=false;
				}
				finally{
					try {
						bais_data.close();
					} catch (IOException e) {
					}
				}
			}
			else
				bRight = false;
		}
		return bRight;
	}
	/**
	 * This uses the same 53-byte layout and result rules as ParseAgentResHead.
	 */
	public boolean ParseEvtCallComeOut()
	{
		byte[] szDecodeInfo= null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			
			if( iDecodeResult == 0 )
			{
				szDecodeInfo = myDes.szDecodeInfo;
			}
			else
			{
				szDecodeInfo = null;
			}
			if(szDecodeInfo!=null){				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for( int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}					
				} catch (IOException e1) {
					bRight = false;
				}
				finally{
					try {
						bais_data.close();
					} catch (IOException e) {
					}
				}
			}
			else
				bRight = false;
		}
		return bRight;
	}
	/**
	 * The layout is the 53-byte block plus a 4-byte state. The state is kept in m_szAgentState
	 * only, not in m_param.
	 */
	public boolean ParseAcdEvtHeartBeet()
	{
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			   
			if( iDecodeResult == 0 )
			{
				szDecodeInfo = myDes.szDecodeInfo;
			}
			else
				szDecodeInfo = null;
			if(szDecodeInfo!= null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int i = 0; i< CenterID.length ; i++)
					{
						if(CenterID[i]==0 )
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentState = is_data.readInt();
				} catch (IOException e1) {
					bRight=false;
				}
				finally{
					try {
						bais_data.close();
					} catch (IOException e) {
					}
				}
			}
			else
				bRight = false;
		}
		return bRight;
	}
	/**
	 * This reads the same layout as ParseAcdEvtHeartBeet.
	 */
	public boolean ParseAgtEvtHeartBeet() 
	{
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
			}
			if(szDecodeInfo!= null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID =  new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentState = is_data.readInt();
				} catch (IOException e1) {
					bRight=false;
				}
				finally{
					try {
						bais_data.close();
					} catch (IOException e) {
					}
				}		
			}
			else
				bRight = false;
		}
		return bRight;
	}
	SendQueue_data_List m_SendQueue_data_List;
	Queue<byte[]> SendQueue;
	/**
	 * SendQueue is only added to while this lock is held, and it must be set before a packet with
	 * an empty host is built.
	 */
	Lock SendQueueLock = null;
	/**
	 * Codes szData, prefixes a 22-byte big-endian header and hands the packet on. m_param must
	 * already be set, since its challenge is used both to code the data and for CMD 10 / SUBCMD 0.
	 */
	public void Set_Pack_head(byte[] szData, byte CMD, byte SUBCMD, 
			int v_SeqNo, int iTotalNum, int iCurrNo, String host, int port)
	{
		byte[] mSP_Pack_data = null;
		byte[] mSP_Pack_buffer = null;
		byte[] szCodedInfo = null;
		// If szData is null or coding returns non-zero, szCodedInfo stays null and nothing is
		// built or queued.
		if(szData!=null){
			mc2Des myDes = new mc2Des();
			int ret = myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length);
			if( ret == 0)
				szCodedInfo = myDes.szCodedInfo;
		}
		if( szCodedInfo != null)
		{
		    // CMD 10 / SUBCMD 0: the current challenge goes before the coded data and counts in the length
		    if ( CMD == 10 && SUBCMD == 0 )
		    {
		    	iPacketLen = szCodedInfo.length + 8;
		    }
		    else 
		      iPacketLen = szCodedInfo.length;
			
			// The header is 2 + 2 + 4 + 1 + 1 + 4 + 4 + 4 = 22 bytes. For example, a 40-byte coded
			// body under another command gives iPacketLen 40 and a 62-byte packet.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   	
	    	DataOutputStream os = new DataOutputStream(baos); 
	    	try {
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(CMD);
				os.writeByte(SUBCMD);
				os.writeInt(v_SeqNo);
				os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    
			    if ( CMD == 10 && SUBCMD == 0 )
				{
			    	os.write(m_param.getCurrentChallenge());
			    }
			    os.write(szCodedInfo);
	    		baos.flush();	
	    		baos.close();	
	    		mSP_Pack_data = baos.toByteArray();
	    		          			
	    		System.out.println("Set_Pack_head(szData="+new String(szData)+"&CMD="+CMD+"&SUBCMD="+SUBCMD+"&v_SeqNo="+v_SeqNo+"&iTotalNum="
			        						+iTotalNum+"&iCurrNo="+iCurrNo+"&host="+host+"&port="+port);
	    		 
	    		
			}catch (IOException e) {
			}
	    	// host must not be null. A non-empty host sends the packet to the listed target. An
	    	// empty host uses the shared SendQueue instead.
	    	if (host.length() > 0)
		    {
		    	          
		        SendQueue_data m_SendQueue_data =  new SendQueue_data(host, port, mSP_Pack_data);
		        m_SendQueue_data_List.getJList().add(m_SendQueue_data);
		    }
		    else 
		    {
		        mSP_Pack_buffer = mSP_Pack_data;
		        if( mSP_Pack_buffer==null)
		        	return;
		            
		        // tryLock does not wait. If another thread holds the lock, this packet is not
		        // added to SendQueue.
		        if ( SendQueueLock.tryLock() )
		        {
		              try {
		            	  SendQueue.add(mSP_Pack_buffer);
		              }finally {
		                  SendQueueLock.unlock();
		              }
		        }    	   	
		    }
		}
	}
	/**
	 * The body is the VoIP number padded with zeros to 32 bytes, then a 4-byte big-endian status,
	 * 36 bytes in all. Sends CMD 10 / SUBCMD 6 to SendQueue and always returns true.
	 */
	public boolean SetSP_UPDATE_STATUSPack(int mstatus)
	{
		m_param = new MyParam();
		byte[] szData = null;
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();   	
    	DataOutputStream os_data = new DataOutputStream( baos_data ); 
    	try {
			byte[] szVoipNo = m_param.getVoipNo().getBytes();
			os_data.write(szVoipNo);
			// A number of 32 bytes or more gets no padding and is written whole. For example
			// "1001" is 4 bytes followed by 28 zeros.
			if( (32- szVoipNo.length) > 0 )
			{
				os_data.write(zerobyte,0,(32-szVoipNo.length));
			}
			os_data.writeInt(mstatus);
		
			baos_data.flush();	
			baos_data.close();	
			szData = baos_data.toByteArray();
			
		}catch (IOException e) {
			
		}
		int iTotalNum = 1;
		int iCurrNo = 0;
		int v_SeqNo = m_param.getSequenceNo();
		String host = "";
	    int port= 0;
		Set_Pack_head(szData,(byte) 10, (byte) 6, 
			 v_SeqNo,  iTotalNum,  iCurrNo, host, port);
		return true;
	}
	/**
	 * The body is the local VoIP number, szVoipNo_D and szReason, zero-padded to 32, 32 and 50
	 * bytes, 114 bytes in all. Sends CMD 10 / SUBCMD 12 to SendQueue and always returns true.
	 */
	public boolean SetSP_REQ_CHAT_FUNCPack(byte[] szVoipNo_D,byte[] szReason)
	{
		m_param = new MyParam();
		byte[] szData = null;
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();   	
    	DataOutputStream os_data = new DataOutputStream( baos_data ); 
    	try {
			byte[] szVoipNo = m_param.getVoipNo().getBytes();
			os_data.write(szVoipNo);
			if( (32- szVoipNo.length) > 0 )
			{
				os_data.write(zerobyte,0,(32-szVoipNo.length));
			}
			// szVoipNo_D and szReason must not be null. zerobyte is 72 bytes, which is enough for
			// any pad up to 50.
			os_data.write(szVoipNo_D);
			if( (32- szVoipNo_D.length) > 0 )
			{
				os_data.write(zerobyte,0,(32-szVoipNo_D.length));
			}
			os_data.write(szReason);
			if( (50- szReason.length) > 0 )
			{
				os_data.write(zerobyte,0,(50-szReason.length));
			}
			baos_data.flush();	
			baos_data.close();	
			szData = baos_data.toByteArray();
			
		}catch (IOException e) {
			
		}
		int iTotalNum = 1;
		int iCurrNo = 0;
		int v_SeqNo = m_param.getSequenceNo();
		String host = "";
	    int port= 0;
	    
		Set_Pack_head(szData,(byte) 10, (byte) 12, 
			 v_SeqNo,  iTotalNum,  iCurrNo, host, port);
		return true;
	}
	
}
