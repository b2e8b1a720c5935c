package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Builds and parses the agent busy, idle, leave-reason and hold packets, encrypting and
// decrypting their bodies with mc2Des.
public class mc2Head {
	/**
	 * The short cast keeps the 16-bit pattern, so writeShort emits the bytes AB AB.
	 */
	static public short bInd = (short) 0xabab;
	static public short iVersion = 0x1011;


	int iPacketLen;				// length of the encrypted body
	int iSeqNo;					// sequence number
	int iTotalNum;				// total number of packets
	int iCurrNo;				// current packet No.

	byte data[];				// encrypted packet body

	/*********************Response packet***************************/
	int m_szErrCode;			// error code
	int m_szReason;				// reason
	int m_szCallID;				// call ID

	int m_szSize;

	String m_szMc2Number;		// mc2 number
	String m_szCenterID;		// center ID
	String m_szAgentID;			// agent ID

	String m_szErrMsg;			// error message

	String m_szReasonCode;		// reason code

	MyParam m_param;

	/*
	 * agent busy response packet
	 */
	public boolean ParseResAgentBusy()
	{
	    byte[] tmp = null;
	    mc2Des des;
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			// The body is decrypted with the current challenge. Any nonzero result counts as
			// failure, so nothing is parsed and the method returns false.
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResAgentBusy decode error");
			}

			if(tmp != null){
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					// Fields are zero padded, so the text is cut at the first zero byte and then
					// trimmed: "8001" followed by 20 zero bytes gives "8001". With no zero byte
					// the whole trimmed field is kept. Bytes are decoded with the platform default
					// charset.
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					// The body is 24+24+5 identity bytes, two ints and a 64-byte message, 125
					// bytes in all. A shorter decrypted body raises EOFException and the method
					// returns false, with the fields read so far already set.
					m_szReason = is_data.readInt();
					m_szErrCode = is_data.readInt();
					byte szErrMsg[] = new byte[64];
					is_data.readFully(szErrMsg);
					m_szErrMsg = new String(szErrMsg).trim();
					for(int iPos=0;iPos<szErrMsg.length;iPos++)
					{
						if(szErrMsg[iPos] == 0)
						{
							m_szErrMsg = new String(szErrMsg).substring(0, iPos).trim();
							break;
						}
					}
					// The agent state changes only after every field has been read without error.
					m_param.setAgentstate(6);//设置成忙
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		// With no data nothing is parsed, the fields keep their old values and true is returned.
		return bRetVal;
	}

	/*
	 * agent idle request packet
	 */
	public byte[] SetReqAgentIdlePack(int iReason)
	{
		byte[] SPPack = null;
		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		mc2Des des;
		m_param = new MyParam();
		System.out.println("iReason111 = "+iReason);
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try{
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			// Values shorter than the fixed width are padded with zeros. The 72 bytes of zerobyte
			// cover any pad of 24 or less. A value of 24 bytes or more gets no padding.
			if(24-szMc2Number.length>0)
			{
				os_data.write(zerobyte, 0, 24-szMc2Number.length);
			}
			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if(24-szCenterID.length>0)
			{
				os_data.write(zerobyte, 0, 24-szCenterID.length);
			}
			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if(5-szAgentID.length>0)
			{
				os_data.write(zerobyte, 0, 5-szAgentID.length);
			}
			// The body before encryption is 24+24+5+4 = 57 bytes.
			os_data.writeInt(iReason);
			baos_data.flush();
			baos_data.close();

			szData = baos_data.toByteArray();
		}
		catch(IOException e){}

		if(szData != null){
			des = new mc2Des();
			// If encryption returns nonzero, codedData stays null and the method returns null. An
			// IOException while building the body ends the same way.
			if(0 == des.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)){
				codedData = des.szCodedInfo;
			}
		}

		if(codedData != null){
			// The length counts only the encrypted body, not the 22-byte header.
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			iTotalNum = 1;
			iCurrNo = 0;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);

			try{
				// The header is 22 bytes, big-endian: marker, version, encrypted body length, two
				// type bytes, sequence number, total packets and current index. The encrypted body
				// follows it, so an N-byte encrypted body gives a packet of 22+N bytes.
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(11);
				// The second type byte tells the requests apart: 7 for agent idle, 27 for leave
				// reason and 35 for hold. The first byte is 11 in all three.
				os.writeByte(7);
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);

				baos.flush();
				baos.close();

				SPPack = baos.toByteArray();
			}
			catch(IOException e){}
		}

		return SPPack;
	}

	/*
	 * agent idle response packet
	 */
	public boolean ParseResAgentIdle()
	{
		byte[] tmp = null;
		mc2Des des;
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResAgentIdle decode error");
			}

			if(tmp != null){
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					m_szReason = is_data.readInt();
					m_szErrCode = is_data.readInt();
					byte szErrMsg[] = new byte[64];
					is_data.readFully(szErrMsg);
					m_szErrMsg = new String(szErrMsg).trim();
					for(int iPos=0;iPos<szErrMsg.length;iPos++)
					{
						if(szErrMsg[iPos] == 0)
						{
							m_szErrMsg = new String(szErrMsg).substring(0, iPos).trim();
							break;
						}
					}

					// The state is set to 8 only after a complete parse.
					m_param.setAgentstate(8);//设置见闭状态
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		return bRetVal;
	}

	/*
	 * leave reason request packet
	 */
	public byte[] SetReqQueryLeaveReasonPack()
	{
		byte[] SPPack = null;
		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		mc2Des des;
		m_param = new MyParam();

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try{
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if(24-szMc2Number.length>0)
			{
				os_data.write(zerobyte, 0, 24-szMc2Number.length);
			}
			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if(24-szCenterID.length>0)
			{
				os_data.write(zerobyte, 0, 24-szCenterID.length);
			}
			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if(5-szAgentID.length>0)
			{
				os_data.write(zerobyte, 0, 5-szAgentID.length);
			}

			// This body has no trailing int, so it is 53 bytes before encryption.
			baos_data.flush();
			baos_data.close();

			szData = baos_data.toByteArray();
		}
		catch(IOException e){}

		if(szData != null){
			des = new mc2Des();
			if(0 == des.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)){
				codedData = des.szCodedInfo;
			}
		}

		if(codedData != null){
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			iTotalNum = 1;
			iCurrNo = 0;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);

			try{
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(11);
				os.writeByte(27);
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);

				baos.flush();
				baos.close();

				SPPack = baos.toByteArray();
			}
			catch(IOException e){}
		}

		return SPPack;
	}

	/*
	 * leave reason response packet
	 */
	public boolean ParseResQueryLeaveReason()
	{
		byte[] tmp = null;
		mc2Des des;
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResQueryLeaveReason decode error");
			}

			if(tmp != null){
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					// The body is 53+4+512 = 569 bytes. m_szSize is kept as read, and the reason
					// text is still taken from the whole 512-byte field.
					m_szSize = is_data.readInt();
					byte szReasonCode[] = new byte[512];
					is_data.readFully(szReasonCode);
					m_szReasonCode = new String(szReasonCode).trim();
					for(int iPos=0;iPos<szReasonCode.length;iPos++)
					{
						if(szReasonCode[iPos] == 0)
						{
							m_szReasonCode = new String(szReasonCode).substring(0, iPos).trim();
							break;
						}
					}
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		return bRetVal;
	}

	/*
	 * agent hold request packet
	 */
	public byte[] SetReqAgentHoldPack(int iCallID)
	{
		byte[] SPPack = null;
		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		mc2Des des;
		m_param = new MyParam();

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try{
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if(24-szMc2Number.length>0)
			{
				os_data.write(zerobyte, 0, 24-szMc2Number.length);
			}
			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if(24-szCenterID.length>0)
			{
				os_data.write(zerobyte, 0, 24-szCenterID.length);
			}
			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if(5-szAgentID.length>0)
			{
				os_data.write(zerobyte, 0, 5-szAgentID.length);
			}
			// The body before encryption is 24+24+5+4 = 57 bytes, with the call ID last.
			os_data.writeInt(iCallID);

			baos_data.flush();
			baos_data.close();

			szData = baos_data.toByteArray();
		}
		catch(IOException e){}

		if(szData != null){
			des = new mc2Des();
			if(0 == des.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)){
				codedData = des.szCodedInfo;
			}
		}

		if(codedData != null){
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			iTotalNum = 1;
			iCurrNo = 0;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);

			try{
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(11);
				os.writeByte(35);
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);

				baos.flush();
				baos.close();

				SPPack = baos.toByteArray();
			}
			catch(IOException e){}
		}

		return SPPack;
	}

	/*
	 * agent hold response packet
	 */
	public boolean ParseResAgentHold()
	{
		byte[] tmp = null;
		mc2Des des;
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResAgentHold decode error");
			}

			if(tmp != null){
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					// Call ID and error code are 16-bit signed values here. readShort sign-extends
					// them, so 0xFFFF becomes -1. The body is 24+24+5+2+2 = 57 bytes.
					m_szCallID = (int)is_data.readShort();
					m_szErrCode = (int)is_data.readShort();

					// The state is set to 36 only after both shorts have been read.
					m_param.setAgentstate(36);//设置保持状态
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		return bRetVal;
	}

}
