package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.locks.Lock;

public class mc2Head {
	//鉴别符 固定： 0xABAB	
	public static short bInd = ((short)0xABAB);		
	//版本号 标识 0x1011		
	public static short iVersion = 0x1011;		
	//数据包的长度		
	int iPacketLen;		
	//消息标识符 
	byte bCmd;					
	//子命令
	byte  bSubCmd;					
	//数据包的顺序号		
	int iSeqNo;					
	//消息总数目		
	int iTotalNum;					
	//消息当前流水号 从 0 开始		
	int iCurrNo;					
	byte[] data;					

	public static int COMPANYINFOLEN = 100;
	public static int SHORTMSGLEN = 200;
	public static String m_szSendTelNo = "";
	public static String m_szContent = "";	
	public static int m_iSMID = 0;
	public static int m_iResult = -1;
	
	String m_szCaller;
	String m_szCallee;
	String m_szOriCallee;
	String m_szAccount;
	static final int SPIDLEN = 32;
	static final int VOIPNOLEN = 32;
	static final int SPEXTLEN = 6;
	static final int PWDLEN = 10;
	static final int CHALLENGELEN = 8;	
	static final int TELNOLEN = 24;
	static final int PackMaxSize = 1024;
	static final int FILENAMELEN = 60;
	int m_szCMD;
	int m_szErrCode;
	int m_szReason;
	int m_szCallID;
	int m_szUniqueID;
	int m_szSize;
	int m_szAgentState;
	int m_szAutoRecord;
	String m_szMc2Number;
	String m_szCenterID;
	String m_szAgentID;
	String m_szErrMsg;
	String m_szAgentList;
	String m_szReasonCode;
	String m_szData;
	String m_szNumber;
	int[] m_szCall_IDArr = new int[30];
	int[] m_szStateArr = new int[30];
	int[] m_szBeginTimeArr  = new int[30];
	String[] m_szAgentIDArr = new String[30];
	String[] m_szCallerArr = new String[30];
	static final int  SP_HEADLEN = 22;
	
	SendQueue_data_List m_SendQueue_data_List;
	Queue<byte[]> SendQueue;
	Lock SendQueueLock=null;
	
	MyParam m_param;
	
	public mc2Head(byte b0,byte b1,int len)
	{
		iPacketLen = 0;
		this.bCmd=b0;
		this.bSubCmd=b1;
		iSeqNo=len;
		iTotalNum = 1;
		iCurrNo = 0;
		data = null;
	}
	
	public mc2Head()
	{
		iPacketLen = 0;
		bCmd = 0;
		bSubCmd = 0;
		iSeqNo = 0;
		iTotalNum = 1;
		iCurrNo = 0;				
		data = null;
	}
	public mc2Head(byte[] b)
	{		
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream is = new DataInputStream(bais);
		short ihostversion = 0;
		short shortInd = 0;
		try
		{
			shortInd = is.readShort();
			
			if ((shortInd & 0xffff) != 0xABAB)
			{
				iPacketLen = 0;
				bCmd = 0;
				bSubCmd = 0;
				iSeqNo = 0;
				iTotalNum = 1;
				iCurrNo = 0;				
				data = null;
				bCmd = ((byte)255);
				return;			
			}
			ihostversion = is.readShort();			
			iPacketLen = is.readInt();
			bCmd = is.readByte();
			bSubCmd = is.readByte();
			iSeqNo = is.readInt();
			iTotalNum = is.readInt();
			iCurrNo = is.readInt();
			
			try
			{
				if (iPacketLen > 0)
				{
					data = new byte[Math.min(iPacketLen, is.available())];
					is.readFully(data);
				}
			}
			catch(EOFException e1)
			{
			}
			catch(IOException e1)
			{
				data = null;
			}
		}
		catch (IOException e)
		{
			bCmd = ((byte)255);
			data = null;			
		}
		finally
		{
			try {
				bais.close();
			} catch (IOException e) {
			}			
		}
	}
	
	public byte getCmd()
	{
		return bCmd;
	}
	public byte getSubCmd()
	{
		return bSubCmd;
	}
	public byte[] getData()
	{
		if (bCmd == 255 || data == null )
		{
			return null;
		}
		return data;
	}
	public String getszSendTelNo(){
		return m_szSendTelNo;
	}
	public int getiSMID(){
		return m_iSMID;
	}
	
	public int getiResult(){
		return m_iResult;
	}
	
	public String getszContent(){
		return m_szContent;
	}
	public String getszCaller(){
		return m_szCaller;
	}
	
	public String getszCallee(){
		return m_szCallee;
	}
	public String getszOriCallee(){
		return m_szOriCallee;
	}
	public String getszAccount(){
		return m_szAccount;
	}

	public void setAgentstate(int agentstate){
		m_szAgentState = agentstate;
	}
	public int getAgentstate(){
		return m_szAgentState;
	}
	
	public SendQueue_data_List getM_SendQueue_data_List() {
		return m_SendQueue_data_List;
	}
	public void setM_SendQueue_data_List(SendQueue_data_List m_SendQueue_data_List) {
		this.m_SendQueue_data_List = m_SendQueue_data_List;
	}
	public Queue<byte[]> getSendQueue() {
		return SendQueue;
	}
	public void setSendQueue(Queue<byte[]> sendQueue) {
		SendQueue = sendQueue;
	}
	public Lock getSendQueueLock() {
		return SendQueueLock;
	}
	public void setSendQueueLock(Lock sendQueueLock) {
		SendQueueLock = sendQueueLock;
	}
	
	public int getiTotalNum() {
		return iTotalNum;
	}
	public void setiTotalNum(int iTotalNum) {
		this.iTotalNum = iTotalNum;
	}
	
	
	public int getiPacketLen() {
		return iPacketLen;
	}
	public void setiPacketLen(int iPacketLen) {
		this.iPacketLen = iPacketLen;
	}
	
	public int getiSeqNo(){
		return this.iSeqNo;
	}
	public void setiSeqNo(int iSeqNo){
		this.iSeqNo = iSeqNo;
	}
	
	public int[] getM_szCall_IDArr() {
		return m_szCall_IDArr;
	}
	public void setM_szCall_IDArr(int[] m_szCall_IDArr) {
		this.m_szCall_IDArr = m_szCall_IDArr;
	}
	public byte[] SetSP_ECHO_Pack()
	{
		byte[] SPEchoPack = null;		
		int iEchoPacketLen = 0;

		m_param = new MyParam();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iEchoPacketLen);
			os.writeByte(8);	// command
			os.writeByte(1);	// sub command
			os.writeInt(iSeqNo);			
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);
			baos.flush();
			baos.close();			
			SPEchoPack = baos.toByteArray();
		} catch (IOException e) {
		}		
		return SPEchoPack;
	}
	
	public byte[] SetSPChallengePack(byte[] szChallenge)
	{
		byte[] SPChallengePack = null;		
		iPacketLen = CHALLENGELEN;
		iTotalNum = 1;
		iCurrNo = 0;
		m_param = new MyParam();
		
		iSeqNo = m_param.getSequenceNo();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iPacketLen);
			os.writeByte(0);	// command
			os.writeByte(0);	// sub command
			os.writeInt(iSeqNo);			
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);			
			os.write(szChallenge);
			baos.flush();
			baos.close();			
			SPChallengePack = baos.toByteArray();
		} catch (IOException e) {
		}		
		return SPChallengePack;
	}

	public byte[] setSP_Heart_Pack()
	{
		byte[] SPChallengePack = null;		
		iPacketLen = 0;
		iTotalNum = 1;
		iCurrNo = 0;
		m_param = new MyParam();
		
		iSeqNo = m_param.getSequenceNo();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iPacketLen);
			os.writeByte(8);	// command
			os.writeByte(0);	// sub command
			os.writeInt(iSeqNo);			
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);
			baos.flush();
			baos.close();			
			SPChallengePack = baos.toByteArray();
		} catch (IOException e) {
		}		
		return SPChallengePack;
	}
	
	public byte[] SetSPLoginPack(byte[] szSPID,byte[] extNo, byte[] szPWD)
	{
		byte[] SPPack = null;
		m_param = new MyParam();		
		byte[] szData = null;
		byte[] codedData = null;		
		byte[] zerobyte = new byte[TELNOLEN*3];
		
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);
		try
		{
			os_data.write(szSPID);
			if (SPIDLEN - szSPID.length > 0)
				os_data.write(zerobyte,0,SPIDLEN - szSPID.length);
			os_data.write(extNo);
			if (SPEXTLEN - extNo.length > 0)
				os_data.write(zerobyte,0,SPEXTLEN - extNo.length);
			os_data.write(szPWD);
			if (PWDLEN - szPWD.length > 0)
				os_data.write(zerobyte,0,PWDLEN - szPWD.length);
			if (szSPID[0] =='9')
				os_data.writeByte(1);
			else
				os_data.writeByte(0);
			os_data.writeInt(iVersion);
			baos_data.flush();
			baos_data.close();			
			szData = baos_data.toByteArray();
		}
		catch (IOException e)
		{	
		}
		
		if (szData != null)
		{
			mc2Des myDes = new mc2Des();
			if (myDes.CodeInfo(m_param.getCurrentChallenge(),szData,szData.length) == 0)
				codedData = myDes.szCodedInfo;		
		}
		if (codedData != null)
		{
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();		
			iTotalNum = 1;
			iCurrNo = 0;			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);
			try {
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(0);	// command
				os.writeByte(1);	// sub command
				os.writeInt(iSeqNo);			
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);			
				os.write(codedData);
				baos.flush();
				baos.close();			
				SPPack = baos.toByteArray();
			} catch (IOException e) {}
		}		
		return SPPack;
	}

	public byte[] SetSPLogoutPack()
	{
		byte[] b = null;
		iSeqNo = m_param.getSequenceNo();
		iPacketLen = 0;
		iTotalNum = 1;
		iCurrNo = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iPacketLen);
			os.writeByte(0);	// command
			os.writeByte(3);	// sub command
			os.writeInt(iSeqNo);	
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);
			baos.flush();
			baos.close();			
			b = baos.toByteArray();				
		} catch (IOException e) {}
		return b;	
	}
	
	public boolean ParseLoginResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data != null)
		{
			System.out.println("到这里了");
			byte[] rawData = null;
			mc2Des myDes = new mc2Des();
			if (myDes.DecodeInfo(m_param.getCurrentChallenge(),data,data.length) == 0)
				rawData = myDes.szDecodeInfo;
			if (rawData != null)
			{
				ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
				DataInputStream is_data = new DataInputStream(bais_data);
				
				try
				{			
					byte[] szSPID = new byte[SPIDLEN];
					int iBalance = 0;
					byte bFaxUser = 0;
					byte bRecUser = 0;
					byte bMultiCallUser = 0;
					byte[] szInfo = new byte[COMPANYINFOLEN];				
					int iResult = 0;
					byte loginFlag = 0;
					byte[] szOutID = new byte[SPIDLEN];
					byte[] szOutExtNo = new byte[SPEXTLEN];
					byte[] szVoipNo = new byte[VOIPNOLEN];
					byte[] szPWD = new byte[PWDLEN];
					byte[] szServiceTel = new byte[TELNOLEN];
					byte[] szCaller = new byte[VOIPNOLEN];
					byte[] szCallee = new byte[VOIPNOLEN];
					is_data.readFully(szSPID);
					iBalance = is_data.readInt();
					bFaxUser = is_data.readByte();
					bRecUser = is_data.readByte();
					bMultiCallUser = is_data.readByte();
					is_data.readFully(szInfo);
					iResult = is_data.readInt();
					loginFlag = is_data.readByte();
					is_data.readFully(szOutID);
					is_data.readFully(szOutExtNo);
					is_data.readFully(szVoipNo);
					is_data.readFully(szPWD);
					is_data.readFully(szServiceTel);				
					int serviceType = is_data.readInt();
					int iUserType = is_data.readInt();
					int iUpType = is_data.readInt();
					System.err.println("iUpType="+iUpType);
					m_param.setAccountNo(new String(szSPID).trim());
					m_param.setiBalance(iBalance);
					m_param.setbFaxUser(bFaxUser);
					m_param.setbRecUser(bRecUser);
					m_param.setbMultiCallUser(bMultiCallUser);
					m_param.setszInfo(new String(szInfo).trim());
					m_param.setiResult(iResult);
					m_param.setExtNo(new String(szOutExtNo).trim());
					m_param.setVoipNo(new String(szVoipNo).trim());
					m_param.setszServiceTel(new String(szServiceTel).trim());
					m_param.setserviceType(serviceType);
					m_param.setiUserType(iUserType);
					m_param.setiUpType(iUpType);
				}
				catch (IOException e)
				{
					bRight = false;
				}
				finally
				{
					try
					{
						bais_data.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			else
				bRight = false;			
		}		
		return bRight;
	}
	
	public byte[] SetSPShortMsgPack(int iSMID,boolean bUsePool,byte[] szRecvTelNo,byte[] szContent)
	{
		byte[] SPPack = null;
		m_param = new MyParam();		
		byte[] szSPID = new byte[SPIDLEN];
		iSeqNo = m_param.getSequenceNo();
		szSPID = m_param.getAccountNo().getBytes();
		byte[] szData = null;
		byte[] codedData = null;		
		byte[] zerobyte = new byte[208];
		
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);
		try
		{
			os_data.write(szSPID);
			if (SPIDLEN - szSPID.length > 0)
				os_data.write(zerobyte,0,SPIDLEN - szSPID.length);			
			if (bUsePool)
			{
				os_data.write(szSPID);
				if (TELNOLEN - szSPID.length > 0)
					os_data.write(zerobyte,0,TELNOLEN - szSPID.length);
			}
			else
			{
				byte[] sender = new byte[TELNOLEN];
				String szSender = "12345678";
				sender = szSender.getBytes();
				os_data.write(sender);
				if (TELNOLEN - sender.length > 0)
					os_data.write(zerobyte,0,TELNOLEN - sender.length);
			}
			os_data.writeInt(iSMID);
			os_data.write(szRecvTelNo);
			if (TELNOLEN - szRecvTelNo.length > 0)
				os_data.write(zerobyte,0,TELNOLEN - szRecvTelNo.length);
			os_data.write(szContent);
			if (SHORTMSGLEN - szContent.length > 0)
				os_data.write(zerobyte,0,SHORTMSGLEN - szContent.length);
						
			baos_data.flush();
			baos_data.close();			
			szData = baos_data.toByteArray();
		}
		catch (IOException e)
		{	
		}
		
		if (szData != null)
		{
			mc2Des myDes = new mc2Des();
			if (myDes.CodeInfo(m_param.getCurrentChallenge(),szData,szData.length) == 0)
				codedData = myDes.szCodedInfo;		
		}
		if (codedData != null)
		{
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();		
			iTotalNum = 1;
			iCurrNo = 0;			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);
			try {
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(-96);	// command
				os.writeByte(0);	// sub command
				os.writeInt(iSeqNo);			
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);			
				os.write(codedData);
				baos.flush();
				baos.close();			
				SPPack = baos.toByteArray();
			} catch (IOException e) {}
		}		
		return SPPack;
	}	
	
	public boolean ParseSendShortMsgResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data != null)
		{
			byte[] rawData = null;
			mc2Des myDes = new mc2Des();
			if (myDes.DecodeInfo(m_param.getCurrentChallenge(),data,data.length) == 0)
				rawData = myDes.szDecodeInfo;
			else
			{
				rawData = null;
				System.err.println("ParseSendShortMsgResult decode error");
			}
			if (rawData != null)
			{
				ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
				DataInputStream is_data = new DataInputStream(bais_data);
				
				try
				{			
					byte[] szSPID = new byte[SPIDLEN];
					byte[] szSendTelNo = new byte[TELNOLEN];
					is_data.readFully(szSPID);
					is_data.readFully(szSendTelNo);
					m_szSendTelNo = szSendTelNo.toString().trim();
					for (int i=0;i<szSendTelNo.length;i++)
						if (szSendTelNo[i] == 0)
						{
							m_szSendTelNo  = new String(szSendTelNo).substring(0,i).trim();
							break;
						}
					m_iSMID = is_data.readInt();
					m_iResult = is_data.readInt();				
				}
				catch (IOException e)
				{
					bRight = false;
				}
				finally
				{
					try
					{
						bais_data.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			else
				bRight = false;			
		}		
		return bRight;
	}	
	
	public boolean ParseRecvShortMsg()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data != null)
		{
			byte[] rawData = null;
			mc2Des myDes = new mc2Des();
			if (myDes.DecodeInfo(m_param.getCurrentChallenge(),data,data.length) == 0)
				rawData = myDes.szDecodeInfo;
			else
			{
				rawData = null;
				System.err.println("ParseRecvShortMsg decode error");
			}
			if (rawData != null)
			{
				ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
				DataInputStream is_data = new DataInputStream(bais_data);
				
				try
				{			
					byte[] szContent = new byte[rawData.length - TELNOLEN];
					byte[] szSendTelNo = new byte[TELNOLEN];
					is_data.readFully(szSendTelNo);
					m_szSendTelNo = szSendTelNo.toString().trim();
					for (int i=0;i<szSendTelNo.length;i++)
						if (szSendTelNo[i] == 0)
						{
							m_szSendTelNo  = new String(szSendTelNo).substring(0,i).trim();
							break;
						}
					is_data.readFully(szContent);
					m_szContent = new String(szContent).trim();
					for (int i=0;i<szContent.length;i++)
						if (szContent[i] == 0)
						{
							m_szContent  = new String(szContent).substring(0,i).trim();
							break;
						}
				}
				catch (IOException e)
				{
					bRight = false;
					e.printStackTrace();
				}
				finally
				{
					try
					{
						bais_data.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			else
				bRight = false;			
		}		
		return bRight;
	}	
	
	


}
