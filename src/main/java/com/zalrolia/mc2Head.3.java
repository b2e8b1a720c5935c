package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class mc2Head {

	public static short bInd = -21589;			//每个包头的关键字。对方收到后确认包有效性的一种方法。
	public static short iVersion = 0x1011;		//包头版本号
	int iPacketLen;		//以下部分(包头后部分)的长度
	int iSeqNo;			//发送序列号
	int iTotalNum;		//多包内容的总包数
	int iCurrNo;		//多包内容的本次流水号(从零记）
	
	String m_szErrMsg;  //错误信息
	public static int m_iResult = -1;
	int m_szErrCode;     //错误代码
	
	int m_szAutoRecord;
	
	int m_szAgentState; //坐席状态
	
	
	String        m_szMc2Number;     //mc2编号
    String        m_szCenterID;      //中心编号
	String        m_szAgentID;       //坐席号

	byte[] data; //待解密的报文内容

	MyParam m_param;
	
	/*
	 * 组装转传真请求包
	 * */
	public byte[] SetTransferFaxPack(int iUniqueID)
	{
		byte [] SPPack = null;
		m_param = new MyParam();
		byte [] szData = null;
		byte [] codedData = null;
		byte [] zerobyte = new byte [72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			os_data.writeInt(iUniqueID);
			os_data.writeInt(0);
			os_data.write(m_param.getRecordType());
			
			byte []  szTelNo     = m_param.getCaller().getBytes();
			byte []  extNo       = m_param.getExtNo().getBytes();
			byte []  szCallee    = m_param.getCallee().getBytes();
			
			
			os_data.write(szTelNo);
			if(24 - szTelNo.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szTelNo.length);
			}
			
			os_data.write(extNo);
			if(6 - extNo.length > 0)
			{
				os_data.write(zerobyte, 0, 6 - extNo.length);
			}

			os_data.write(szCallee);
			if(24 - szCallee.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szCallee.length);
			}

			os_data.write(extNo);
			if(6 - extNo.length > 0)
			{
				os_data.write(zerobyte, 0, 6 - extNo.length);
			}
			
			os_data.write(m_param.getVoipNo().getBytes());
			if(32 - m_param.getVoipNo().getBytes().length > 0)
			{
				os_data.write(zerobyte, 0, 32 - m_param.getVoipNo().getBytes().length);
			}
			
			os_data.write(m_param.getAccountNo().getBytes());
			if(24 - m_param.getAccountNo().getBytes().length > 0)
			{
				os_data.write(zerobyte, 0, 24 - m_param.getAccountNo().getBytes().length);
			}
			baos_data.flush();
			baos_data.close();
			
			szData = baos_data.toByteArray();
		} catch(IOException e) {
		}
		if(szData != null)
		{
			mc2Des myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length) == 0)
				codedData = myDes.szCodedInfo;
		}
		/** 拼接头部 */
		if(codedData != null)
		{
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			iTotalNum = 1;
			iCurrNo = 0;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    DataOutputStream os = new DataOutputStream(baos);
		    try {
		      os.writeShort(bInd);//每个包头的关键字。对方收到后确认包有效性的一种方法。
		      os.writeShort(iVersion);//包头版本号
		      os.writeInt(iPacketLen);//以下部分(包头后部分)的长度
		      os.writeByte(3);
		      os.writeByte(0);//报文类型
		      os.writeInt(iSeqNo); //发送序列号
		      os.writeInt(iTotalNum);//多包内容的总包数
		      os.writeInt(iCurrNo);//多包内容的本次流水号(从零记）
		      os.write(codedData);//报文内容字段
		      baos.flush();
		      baos.close();
		      SPPack = baos.toByteArray();
		    } catch (IOException e) {
		    }
		   
		}
		
		return SPPack;
	}
	
	/**
     * 解析转传真返回成功信息
     * @return boolean
     */
	 public boolean ParseTransferFaxResult()
	   {
		   m_param = new MyParam();
		   byte[] szInfoData = null; //转传真解(加)密用
		   boolean bRight = true; //开关
		   /** 解(加)密 */
	      if(data != null)
	      {
	    	  mc2Des myDes = new mc2Des();
	    	  if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
	    	  {//判断密文是否对应 满足条件，返回0
	    	  	szInfoData = myDes.szDecodeInfo; //返回解密成功后的明文
	    	  }
	    	  else
	    	  	szInfoData = null;
	    	  if(szInfoData != null)
	    	  {
	    		  ByteArrayInputStream bais_data = new ByteArrayInputStream(szInfoData);//将解密之后的明文放到bais_data中
	    		  DataInputStream is_data = new DataInputStream(bais_data); 
	    		  try {
	    			  int iResult;

	    			  is_data.readInt();//跳过结果前的4字节
	    			  iResult = is_data.readInt();
	    			  if(iResult != 0) {
	    				  bRight = false;
	    			  }
	    		  }catch (IOException e) {
	    			  bRight = false;
	    		  }finally {
	    			  try {
	    				  bais_data.close();
	    			  } catch (IOException e) {
	    			  } 
	    		  }
	    	  }
	    	  else {
	    		  bRight = false;
	    	  }
	      }
	      return bRight;
	   }
	

	public byte[] SetAgentHeartPack()
	{
		byte [] SPPack = null;
		m_param = new MyParam();
		byte [] szData = null;
		byte [] codedData = null;
		byte [] zerobyte = new byte [72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			byte []  szMc2Number   = m_param.getVoipNo().getBytes();
			byte []  szCenterID    = m_param.getAccountNo().getBytes();
			byte []  szAgentID     = m_param.getExtNo().getBytes();
			
			os_data.write(szMc2Number);
			if(24 - szMc2Number.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szMc2Number.length);
			}
			os_data.write(szCenterID);
			if(24 - szCenterID.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szCenterID.length);
			}
			os_data.write(szAgentID);
			if(5 - szAgentID.length > 0)
			{
				os_data.write(zerobyte, 0, 5 - szAgentID.length);
			}
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		    
			
		} catch(IOException e) {
		}
		if(szData != null)
		{
			mc2Des myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length) == 0)
				codedData = myDes.szCodedInfo;
		}
	
		if(codedData != null)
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
			      os.writeByte(11);
			      os.writeByte(26);//坐席心跳通讯包――序号 1A
				  os.writeInt(iSeqNo);
				  os.writeInt(iTotalNum);
				  os.writeInt(iCurrNo);
				
				  os.write(codedData);
			      baos.flush();
			      baos.close();
			      SPPack = baos.toByteArray();
			    } catch (IOException e) {
			    }
		}
		
		return SPPack;	
	}
	/**
	 * 坐席签入
	 * 号码24字节，中心编号24字节，坐席号5字节，坐席电话24字节
	 * @param szAgentTel
	 */
	public byte[] SetAgentLoginPack(byte [] szAgentTel)
	{
		byte [] SPPack = null;
		m_param = new MyParam();
		byte [] szData = null;
		byte [] codedData = null;
		byte [] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			byte []  szMc2Number = m_param.getVoipNo().getBytes();
			byte []  szCenterID  = m_param.getAccountNo().getBytes();			
			byte []  szAgentID   = m_param.getExtNo().getBytes();

			os_data.write(szMc2Number);
			if(24 - szMc2Number.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szMc2Number.length);
			}
			os_data.write(szCenterID);
			if(24 - szCenterID.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szCenterID.length);
			}
			os_data.write(szAgentID);
			if(5 - szAgentID.length > 0)
			{
				os_data.write(zerobyte, 0, 5 - szAgentID.length);
			}
			os_data.write(szAgentTel);
			if(24 - szAgentTel.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szAgentTel.length);
			}
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		} catch(IOException e) {
		}
		if(szData != null)
		{
			mc2Des myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length) == 0)
				codedData = myDes.szCodedInfo;//加密好的用于消息头发送的数据
		}

		if(codedData != null)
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
			      os.writeByte(11);
			      os.writeByte(1);//坐席登陆通讯包――序号 1
			      os.writeInt(iSeqNo);
				  os.writeInt(iTotalNum);
				  os.writeInt(iCurrNo);
				
				  os.write(codedData);
			      baos.flush();
			      baos.close();
			      SPPack = baos.toByteArray();
			    } catch (IOException e) {
			    }
		  }
		  return SPPack;
	}
	
	 public boolean ParseResAgentLogin()
	 {
		 m_param=new MyParam() ;
	     byte[] szInfoData = null;
	     boolean bRight = true; //error标记
	     /** 解(加)密 */
	      if(data != null)
	      {
	    	  mc2Des myDes = new mc2Des();
	    	  if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
	    	  {//判断密文是否对应 data 需要解密的密文 满足条件，返回0
	    	  	szInfoData = myDes.szDecodeInfo; //返回解密成功后的明文
	    	  }
	    	  else {
		    	  	szInfoData = null;
		    	  	System.err.println("ParseResAgentLogin decode error");
		    	  }
	      
	    	  if(szInfoData != null)
	    	  {
	    		  ByteArrayInputStream bais_data = new ByteArrayInputStream(szInfoData);//bais_data中为解密后的明文
	    		  DataInputStream is_data = new DataInputStream(bais_data); 
	    		  try{
	    			  byte [] Mc2Number =new byte[24];
	    			  byte [] CenterID = new byte[24];
	    			  byte [] AgentID  = new byte[5];
	    			  byte [] szErrMsg = new byte[64];
	    			  int i;

	    			  is_data.readFully(Mc2Number);
	    			  is_data.readFully(CenterID);
	    			  is_data.readFully(AgentID);

	    			  m_szMc2Number = new String(Mc2Number).trim();
	    			  for(int j=0;j<Mc2Number.length;j++){
	    				  if(Mc2Number[j]==0){
	    					  m_szMc2Number = new String(Mc2Number).substring(0,j).trim();
	    					  break;
	    				  }
	    			  }
	    			  m_szCenterID = new String(CenterID).trim();
	    			  for(int j=0;j<CenterID.length;j++){
	    				  if(CenterID[j]==0){
	    					  m_szCenterID = new String(CenterID).substring(0,j).trim();
	    					  break;
	    				  }
	    			  }
	    			  m_szAgentID = new String(AgentID).trim();
	    			  for(int j=0;j<AgentID.length;j++){
	    				  if(AgentID[j]==0){
	    					  m_szAgentID = new String(AgentID).substring(0,j).trim();
	    					  break;
	    				  }
	    			  }

	    			  m_szAgentState = is_data.readInt();
	    			  m_iResult = m_szAgentState; //0：正确
	    			  m_szErrCode = is_data.readInt();
	    			  m_szAutoRecord = is_data.readInt();
	    			  if(m_iResult != 0)  //error msg
	    			  {
	    				  is_data.readFully(szErrMsg);
	    				  m_szErrMsg = new String(szErrMsg).trim();
	    				  for(i = 0; i < szErrMsg.length; i++) {
	    					  if(szErrMsg[i] == 0) {
	    						  m_szErrMsg = new String(szErrMsg).substring(0, i).trim();
	    						  break;
	    					  }
	    				  }
	    			  }
	    			  m_param.setAgentstate(2);
	    		  } catch (IOException e) {
	    			  bRight = false;
	    		  } finally {
	    			  try {
	    				  bais_data.close();
	    			  } catch (IOException e) {
	    			  } 
	    		  } 
	    	  } else {
	    		  bRight = false;
	    	  }
	      }

	      return bRight;
	 }
	 
	 /** 坐席签出 */
	 public byte[] SetReqAgentLogoutPack()
	 {
		byte [] SPPack = null;
		m_param = new MyParam();
		byte [] szData = null;
		byte [] codedData = null;
		byte [] zerobyte = new byte [72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			byte []  szMc2Number = m_param.getVoipNo().getBytes();
			byte []  szCenterID  = m_param.getAccountNo().getBytes();			
			byte []  szAgentID   = m_param.getExtNo().getBytes();
			

			os_data.write(szMc2Number);
			if(24 - szMc2Number.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szMc2Number.length);
			}
			os_data.write(szCenterID);
			if(24 - szCenterID.length > 0)
			{
				os_data.write(zerobyte, 0, 24 - szCenterID.length);
			}
			os_data.write(szAgentID);
			if(5 - szAgentID.length > 0)
			{
				os_data.write(zerobyte, 0, 5 - szAgentID.length);
			}
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		} catch(IOException e) {
		}
		if(szData != null)
		{
			mc2Des myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length) == 0)
				codedData = myDes.szCodedInfo;
		}
	
		if(codedData != null)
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
			      os.writeByte(11);
			      os.writeByte(3);//请求坐席注销(0x03)
			      os.writeInt(iSeqNo);
				  os.writeInt(iTotalNum);
				  os.writeInt(iCurrNo);
				
				  os.write(codedData);
			      baos.flush();
			      baos.close();
			      SPPack = baos.toByteArray();
			    } catch (IOException e) {
			    }
		}
		
		return SPPack;
	 }
	 /** 解析坐席签出应答 */
	 public boolean ParseResAgentLogout()
	   {
		   m_param = new MyParam();
		   byte[] szInfoData = null;
		   boolean bRight = true;
		   
	      if(data != null)
	      {
	    	  mc2Des myDes = new mc2Des();
	    	  if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0) {
	    	  	szInfoData = myDes.szDecodeInfo;
	    	  }
	    	  else {
		    	  	szInfoData = null;
		    	  	System.err.println("ParseResAgentLogout decode error");
		    	  }
	    	  if(szInfoData != null)
	    	  {
	    		  ByteArrayInputStream bais_data = new ByteArrayInputStream(szInfoData);
	    		  DataInputStream is_data = new DataInputStream(bais_data); 
	    		  try {
	    			  byte []    Mc2Number = new byte[24];
	    			  byte []    CenterID  = new byte[24];
	    			  byte []    AgentID   = new byte[5];
	    			  byte []    szErrMsg  = new byte[64];
	    			  int i;
	    			  is_data.readFully(Mc2Number);
	    			  is_data.readFully(CenterID);
	    			  is_data.readFully(AgentID);

	    			  m_szMc2Number = new String(Mc2Number).trim();
	    			  for(int j=0;j<Mc2Number.length;j++){
	    				  if(Mc2Number[j]==0){
	    					  m_szMc2Number = new String(Mc2Number).substring(0,j).trim();
	    					  break;
	    				  }
	    			  }
	    			  m_szCenterID = new String(CenterID).trim();
	    			  for(int j=0;j<CenterID.length;j++){
	    				  if(CenterID[j]==0){
	    					  m_szCenterID = new String(CenterID).substring(0,j).trim();
	    					  break;
	    				  }
	    			  }
	    			  m_szAgentID = new String(AgentID).trim();
	    			  for(int j=0;j<AgentID.length;j++){
	    				  if(AgentID[j]==0){
	    					  m_szAgentID = new String(AgentID).substring(0,j).trim();
	    					  break;
	    				  }
	    			  }

	    			  m_szErrCode = is_data.readInt();
	    			  is_data.readFully(szErrMsg);    
	    			  m_szErrMsg = new String(szErrMsg).trim();
	    			  for(i = 0; i < szErrMsg.length; i++) {
	    				  if(szErrMsg[i] == 0) {
	    					  m_szErrMsg = new String(szErrMsg).substring(0, i).trim();
	    					  break;
	    				  }
	    			  }
	    			  m_param.setAgentstate(4);
	    		  } catch (IOException e) {
	    			  bRight = false;
	    		  } finally {
	    			  try {
	    				  bais_data.close();
	    			  } catch (IOException e) {
	    			  } 
	    		  }
	    	  } else {
	    		  bRight = false;
	    	  }
	      }
	      return bRight;
	   }
	 
	 /** 坐席示忙、示闲 */
	 public byte[] SetReqAgentBusyPack(int iBusyTime, int iReason)
	 {
		byte [] SPPack = null;
		m_param = new MyParam();
		byte [] szData = null;
		byte [] codedData = null;
		byte [] zerobyte = new byte [72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			byte []  szMc2Number = m_param.getVoipNo().getBytes();
			byte []  szCenterID  = m_param.getAccountNo().getBytes();			
			byte []  szAgentID   = m_param.getExtNo().getBytes();

			os_data.write(szMc2Number);
			if(24 - szMc2Number.length > 0) {
				os_data.write(zerobyte, 0, 24 - szMc2Number.length);
			}
			os_data.write(szCenterID);
			if(24 - szCenterID.length > 0) {
				os_data.write(zerobyte, 0, 24 - szCenterID.length);
			}
			os_data.write(szAgentID);
			if(5 - szAgentID.length > 0) {
				os_data.write(zerobyte, 0, 5 - szAgentID.length);
			}
			os_data.writeInt(iBusyTime);
			os_data.writeInt(iReason);
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		} catch(IOException e) {
		}
		if(szData != null)
		{
			mc2Des myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length) == 0)
				codedData = myDes.szCodedInfo;
		}
	
		if(codedData != null)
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
			      os.writeByte(11);
			      os.writeByte(5);//请求坐席忙(0x05)
			      os.writeInt(iSeqNo);
				  os.writeInt(iTotalNum);
				  os.writeInt(iCurrNo);
				
				  os.write(codedData);
			      baos.flush();
			      baos.close();
			      SPPack = baos.toByteArray();
			    } catch (IOException e) {
			    }
		}
		
		return SPPack;
	}
}
