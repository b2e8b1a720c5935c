package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class mc2Head {
	public  static short   bInd=-21589;
	public static short   iVersion=4113;
	
	int   iPacketLen;
	int   iSeqNo;
	int   iTotalNum;
	int   iCurrNo;
	
	public static  int m_iSMID = 0;

	MyParam m_param;
        
        byte[] data;
	String      m_szCaller;
	String      m_szCallee;
        String      m_szOriCallee;
	
	public boolean ParseCallIn()
	{	
		m_param = new MyParam();
		boolean bRight = true;
		if (data == null)
			return bRight;

		byte[] rawData = null;
		mc2Des   myDes = new mc2Des();
		if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
			rawData = myDes.szDecodeInfo;
		else
		{
			rawData = null;
			System.err.println("ParseCallIn decode error");
		}
		if(rawData != null)
		{
			ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
			DataInputStream is_data = new DataInputStream(bais_data);
			try
			{	
	            byte  szCaller[] = new byte[24];	
	            byte  szCallee[] = new byte[24];	
	            byte  szOriCallee[] = new byte[24]; 
				
				m_iSMID = is_data.readInt();
				is_data.readFully(szCaller);
				is_data.readFully(szCallee);
				is_data.readFully(szOriCallee);
				m_szCaller = new String(szCaller).trim();
		        // cut the string at the first NUL byte
		        int i = 0;
		        for (; i < szCaller.length; i++)
		        {
		        	if (szCaller[i] != 0)
		        		continue;
		        	m_szCaller = new String(szCaller).substring(0, i).trim();	
		        	break;
		        }
		        m_param.setCaller(m_szCaller);
				
				m_szCallee = new String(szCallee).trim();
				// cut the string at the first NUL byte
				for(i = 0; i < szCallee.length; i++)
		        {
		        	if (szCallee[i] != 0)
		        		continue;
		        	m_szCallee = new String(szCallee).substring(0, i).trim();		        	
		        	break;
		        }
		        m_param.setCallee(m_szCallee);
		        
                m_szOriCallee = new String(szOriCallee).trim();
		        for(i = 0; i < szOriCallee.length; i++)
		        {
		        	if (szOriCallee[i] != 0)
		        		continue;
		        	m_szOriCallee = new String(szOriCallee).substring(0, i).trim();		        	
		        	break;
		        }
		        
				m_param.setRecordType((byte) 1);		
			}

			catch(IOException e1)
			{
				bRight = false;
			}	finally{
			try {
				bais_data.close();
			} catch (IOException e) {
				}
			}	
		}
		else
			bRight = false;
		return bRight;
	}

	

	public int ParseCallState()
	{
		m_param = new MyParam();
		int iStatus = -1;
		
		if (data == null)
			return iStatus;
		byte[] rawData = null;
		mc2Des   myDes = new mc2Des();
		if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
			rawData = myDes.szDecodeInfo;
		else
		{
			rawData = null;
			System.err.println("ParseCallState decode error");
		}
		
		if(rawData != null)
		{
			ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
			DataInputStream is_data = new DataInputStream(bais_data);
			try
			{
	            m_iSMID   = is_data.readInt();
	            iStatus = is_data.readInt();	         
			}
			catch(IOException e1){
				}finally{
				try {
					bais_data.close();
				} catch (IOException e) {
					}
				}
		}	
		return iStatus;
	}

	public byte[] SetSPDialPack(int iCallID, byte[] szCaller, byte[] szCallee, int iMaxCallTime)
	{
		byte[] SPPack = null;	
		m_param = new MyParam();
		byte[] szData = null;
		byte[] codedData = null;	
		
		byte []zerobyte = new byte[72];	

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data        = new DataOutputStream(baos_data);	
		try
		{
			os_data.writeInt(iCallID);
			os_data.write(szCaller);
			if ((24 - szCaller.length) > 0)
				os_data.write(zerobyte, 0, (24 - szCaller.length));
			os_data.write(zerobyte, 0, 6);	// extNo
			os_data.write(szCallee);
			if ((24 - szCallee.length) > 0)
				os_data.write(zerobyte, 0, (24 - szCallee.length));
			os_data.write(zerobyte, 0, 6);	// extNo
			os_data.writeInt(iMaxCallTime);			
			os_data.write(m_param.getVoipNo().getBytes());
			if ((32 - m_param.getVoipNo().getBytes().length) > 0)
				os_data.write(zerobyte, 0, (32 - m_param.getVoipNo().getBytes().length));

			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		}  
		catch(IOException e1){		
			}
		if(szData != null)
		{
			mc2Des   myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)==0)
				codedData = myDes.szCodedInfo;		
		}			
		if(codedData != null)
		{
			iPacketLen   = codedData.length;
        	iSeqNo       = m_param.getSequenceNo();
         	iTotalNum    = 1;
         	iCurrNo      = 0;	         
	         
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os        = new DataOutputStream(baos);	
			try 
			{
				os.writeShort(bInd);
			    os.writeShort(iVersion);
			    os.writeInt(iPacketLen);
			    os.writeByte(1);
			    os.writeByte(0);
			    os.writeInt(iSeqNo);
			    os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    os.write(codedData); 
				baos.flush();
				baos.close();
				
				SPPack = baos.toByteArray();
			}
			catch(IOException e1){			 
				}
		}
		return SPPack;
	}
	
	public byte[] SetSPHangOffPack(int iCallID)
	{
		byte[] SPPack = null;	
		m_param = new MyParam();
		int iType   = 0;
		byte[] szData = null;
		byte[] codedData = null;	
		
		byte []zerobyte = new byte[72];	

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data        = new DataOutputStream(baos_data);	
		try
		{
			os_data.writeInt(iCallID);
			os_data.writeInt(iType);
			
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		}  
		catch(IOException e1){		
			}
		if(szData != null)
		{
			mc2Des   myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)==0)
				codedData = myDes.szCodedInfo;		
		}			
		if(codedData != null)
		{
			iPacketLen   = codedData.length;
        	iSeqNo       = m_param.getSequenceNo();
         	iTotalNum    = 1;
         	iCurrNo      = 0;	         
	         
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os        = new DataOutputStream(baos);	
			try 
			{
				os.writeShort(bInd);
			    os.writeShort(iVersion);
			    os.writeInt(iPacketLen);
			    os.writeByte(1);
			    os.writeByte(5);
			    os.writeInt(iSeqNo);
			    os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    os.write(codedData); 
				baos.flush();
				baos.close();
				
				SPPack = baos.toByteArray();
			}
			catch(IOException e1){			 
				}
		}
		return SPPack;
	}
	
	public byte[] SetSPHangOnPack(int iCallID)
	{
		byte[] SPPack = null;	
		m_param = new MyParam();
		int iType   = 1;
		byte[] szData = null;
		byte[] codedData = null;	
		
		byte []zerobyte = new byte[72];	

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data        = new DataOutputStream(baos_data);	
		try
		{
			os_data.writeInt(iCallID);
			os_data.writeInt(iType);
			
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		}  
		catch(IOException e1){		
			}
		if(szData != null)
		{
			mc2Des   myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)==0)
				codedData = myDes.szCodedInfo;		
		}			
		if(codedData != null)
		{
			iPacketLen   = codedData.length;
        	iSeqNo       = m_param.getSequenceNo();
         	iTotalNum    = 1;
         	iCurrNo      = 0;	         
	         
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os        = new DataOutputStream(baos);	
			try 
			{
				os.writeShort(bInd);
			    os.writeShort(iVersion);
			    os.writeInt(iPacketLen);
			    os.writeByte(1);
			    os.writeByte(5);
			    os.writeInt(iSeqNo);
			    os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    os.write(codedData); 
				baos.flush();
				baos.close();
				
				SPPack = baos.toByteArray();
			}
			catch(IOException e1){			 
				}
		}
		return SPPack;
	}
	
	public byte[] SetSPTransferPack(int iCallID, byte[] szCallee, int iMaxCallTime)
	{
		byte[] SPPack = null;	
		m_param = new MyParam();
		byte[] szData = null;
		byte[] codedData = null;	
		
		byte []zerobyte = new byte[72];	

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data        = new DataOutputStream(baos_data);	
		try
		{
			os_data.writeInt(iCallID);
			os_data.write(szCallee);
			if ((24 - szCallee.length) > 0)
				os_data.write(zerobyte, 0, (24 - szCallee.length));
			os_data.write(zerobyte, 0, 6);	// extNo
			os_data.writeInt(iMaxCallTime);			
			os_data.write(m_param.getVoipNo().getBytes());
			if ((32 - m_param.getVoipNo().getBytes().length) > 0)
				os_data.write(zerobyte, 0, (32 - m_param.getVoipNo().getBytes().length));
			
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		}  
		catch(IOException e1){		
			}
		if(szData != null)
		{
			mc2Des   myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)==0)
				codedData = myDes.szCodedInfo;		
		}			
		if(codedData != null)
		{
			iPacketLen   = codedData.length;
        	iSeqNo       = m_param.getSequenceNo();
         	iTotalNum    = 1;
         	iCurrNo      = 0;	         
	         
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os        = new DataOutputStream(baos);	
			try 
			{
				os.writeShort(bInd);
			    os.writeShort(iVersion);
			    os.writeInt(iPacketLen);
			    os.writeByte(1);
			    os.writeByte(3);
			    os.writeInt(iSeqNo);
			    os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    os.write(codedData); 
				baos.flush();
				baos.close();
				
				SPPack = baos.toByteArray();
			}
			catch(IOException e1){			 
				}
		}
		return SPPack;
	}
	
	public byte[] SetSPAddMemberPack(int iCallID, byte[] szCallee, int iMaxCallTime)
	{
		byte[] SPPack = null;	
		m_param = new MyParam();
		byte[] szData = null;
		byte[] codedData = null;	
		
		byte []zerobyte = new byte[72];	

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data        = new DataOutputStream(baos_data);	
		try
		{
			os_data.writeInt(iCallID);
			os_data.write(szCallee);
			if ((24 - szCallee.length) > 0)
				os_data.write(zerobyte, 0, (24 - szCallee.length));
			os_data.write(zerobyte, 0, 6);	// extNo
			os_data.writeInt(iMaxCallTime);			
			os_data.write(m_param.getVoipNo().getBytes());
			if ((32 - m_param.getVoipNo().getBytes().length) > 0)
				os_data.write(zerobyte, 0, (32 - m_param.getVoipNo().getBytes().length));
			
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		}  
		catch(IOException e1){		
			}
		if(szData != null)
		{
			mc2Des   myDes = new mc2Des();
			if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)==0)
				codedData = myDes.szCodedInfo;		
		}			
		if(codedData != null)
		{
			iPacketLen   = codedData.length;
        	iSeqNo       = m_param.getSequenceNo();
         	iTotalNum    = 1;
         	iCurrNo      = 0;	         
	         
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os        = new DataOutputStream(baos);	
			try 
			{
				os.writeShort(bInd);
			    os.writeShort(iVersion);
			    os.writeInt(iPacketLen);
			    os.writeByte(2);
			    os.writeByte(2);
			    os.writeInt(iSeqNo);
			    os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    os.write(codedData); 
				baos.flush();
				baos.close();
				
				SPPack = baos.toByteArray();
			}
			catch(IOException e1){			 
				}
		}
		return SPPack;
	}
	
/*
 Record Part
*/
	public byte[] SetRecordCallPack(int iUniqueID)
	{
		byte[] SPPack = null;
		m_param = new MyParam();
		byte[] szData = null;
		byte[] codedData = null;
		
		byte[] zerobyte = new byte[72];

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data        = new DataOutputStream(baos_data);	
		try
		{
			os_data.writeInt(iUniqueID);//unique id
			os_data.writeInt(0);//callid
			os_data.writeByte(m_param.getRecordType());
			byte[] szTelNo = m_param.getCaller().getBytes();
			byte[] extNo = m_param.getExtNo().getBytes();
			byte[] szCallee = m_param.getCallee().getBytes();

			os_data.write(szTelNo);
			if ((24 - szTelNo.length) > 0)
				os_data.write(zerobyte, 0, (24 - szTelNo.length));
			os_data.write(extNo);
			if ((6 - extNo.length) > 0)
				os_data.write(zerobyte, 0, (6 - extNo.length));
			os_data.write(szCallee);
			if ((24 - szCallee.length) > 0)				
				os_data.write(zerobyte, 0, (24 - szCallee.length));
			os_data.write(extNo);
			if ((6 - extNo.length) > 0)
				os_data.write(zerobyte, 0, (6 - extNo.length));
			os_data.write(m_param.getVoipNo().getBytes());
			if ((32 - m_param.getVoipNo().getBytes().length) > 0)
				os_data.write(zerobyte, 0, (32 - m_param.getVoipNo().getBytes().length));
			os_data.write(m_param.getAccountNo().getBytes());
			if ((24 - m_param.getAccountNo().getBytes().length) > 0)
				os_data.write(zerobyte, 0, (24 - m_param.getAccountNo().getBytes().length));

			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		}
		catch(IOException e1)
		{		
		}
		if(szData != null)
		{
			mc2Des myDes = new mc2Des();
		    if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length) == 0)
		    	codedData = myDes.szCodedInfo;		
	    }			
		if(codedData != null)
		{
			iPacketLen   = codedData.length;
        	iSeqNo       = m_param.getSequenceNo();
         	iTotalNum    = 1;
         	iCurrNo      = 0;	         
	         
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os        = new DataOutputStream(baos);	
			try 
			{
				os.writeShort(bInd);
			    os.writeShort(iVersion);
			    os.writeInt(iPacketLen);
			    os.writeByte(4);
			    os.writeByte(0);
			    os.writeInt(iSeqNo);
			    os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    os.write(codedData); 
				baos.flush();
				baos.close();
				
				SPPack = baos.toByteArray();
			}
			catch(IOException e1){			 
				}
		}
		return SPPack;
	}

	public boolean ParseRecordCallResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data==null)
			return bRight;
		byte[] rawData = null;
		mc2Des myDes = new mc2Des();
		if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
			rawData = myDes.szDecodeInfo;
		else
			rawData = null;
		if (rawData != null)
		{
			ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
			DataInputStream is_data = new DataInputStream(bais_data);
			try
			{	
	            int iResult = 1;
	            int iUniqueID= is_data.readInt();
				iResult = is_data.readInt();  
				if (iResult != 0)
	            	 bRight = false;
				System.out.println("\u901a\u8bddcallid="+iUniqueID+"\uff0c\u5f55\u97f3\u7ed3\u679c = "+iResult);
			}
			catch(IOException e1)
			{
				bRight = false;
			}	finally{
			try {
				bais_data.close();
			} catch (IOException e) {
				}
			}
		}
		else
			bRight = false;
		return bRight;
	}
	
	public byte[] SetStopRecordPack(int iUniqueID)
	{
		byte[] SPPack = null;
		m_param = new MyParam();
		byte[] szData = null;
		byte[] codedData = null;
		
		byte[] zerobyte = new byte[72];

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data        = new DataOutputStream(baos_data);	
		try
		{
			os_data.writeInt(iUniqueID);

			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		}
		catch(IOException e1)
		{		
		}
		if(szData != null)
		{
			mc2Des myDes = new mc2Des();
		    if(myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length) == 0)
		    	codedData = myDes.szCodedInfo;		
	    }			
		if(codedData != null)
		{
			iPacketLen   = codedData.length;
        	iSeqNo       = m_param.getSequenceNo();
         	iTotalNum    = 1;
         	iCurrNo      = 0;	         
	         
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os        = new DataOutputStream(baos);	
			try 
			{
				os.writeShort(bInd);
			    os.writeShort(iVersion);
			    os.writeInt(iPacketLen);
			    os.writeByte(4);
			    os.writeByte(2);
			    os.writeInt(iSeqNo);
			    os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    os.write(codedData); 
				baos.flush();
				baos.close();
				
				SPPack = baos.toByteArray();
			}
			catch(IOException e1){			 
				}
		}
		return SPPack;
	}
	
	public boolean ParseStopRecordResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data==null)
			return bRight;
		byte[] rawData = null;
		mc2Des myDes = new mc2Des();
		if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
			rawData = myDes.szDecodeInfo;
		else
			rawData = null;
		if (rawData != null)
		{
			ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
			DataInputStream is_data = new DataInputStream(bais_data);
			try
			{	
	            int iResult = 1;
	            is_data.readInt();
				iResult = is_data.readInt();  
				if (iResult != 0)
	            	 bRight = false;
			}
			catch(IOException e1)
			{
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
		return bRight;
	}
}
