package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds coded request packets for module 11 and parses the coded bodies of their responses. Every
 * packet starts with a 22-byte big-endian header (marker, version, body length, module, command,
 * sequence number, total count, current index), followed by the coded body.
 */
public class mc2Head {

    /**
     * 0xABAB is too large for a positive short, so the cast gives -21589. writeShort keeps the low
     * 16 bits and still emits the bytes AB AB.
     */
    public static short   bInd                       = (short) 0xABAB; //标识头
    public static short   iVersion                   = 0x1011; //协议版本

    int                   iPacketLen;//包长度
    int                   iSeqNo;//请求ID
    int                   iTotalNum;//总包数
    int                   iCurrNo;

    int                   m_szErrCode;
    int                   m_szCallID;
    int                   m_szSize;

    String                m_szMc2Number;
    String                m_szCenterID;
    String                m_szAgentID;
    String                m_szErrMsg;
    String                m_szAgentList;

    /**
     * Capacity 30 matches the fixed 30 records of the call-in list and the upper bound checked for
     * the agent state count. Entries are not cleared between parses.
     */
    int[]                 m_szCall_IDArr             = new int[30];
    int[]                 m_szStateArr               = new int[30];
    int[]                 m_szBeginTimeArr           = new int[30];

    String[]              m_szAgentIDArr             = new String[30];
    String[]              m_szCallerArr              = new String[30];

    byte [] data;

    MyParam             m_param;

    /**
     * The response body is a 24-byte number, a 24-byte center ID, a 5-byte agent ID, an int call
     * ID, an int error code and a 64-byte message, 125 bytes in all. Returns false when decoding
     * fails or the body is shorter. Fields read before the short point keep their new values. When
     * data is null nothing is parsed and true is returned.
     */
    public boolean ParseResAgentSuphungup(){
    	
       // A new MyParam is made on every call, and the challenge passed to decoding comes from it.
       m_param = new MyParam();
       
       boolean          bRight	 = true;
       
       if( data != null )
       {
 		   mc2Des  myDes = new mc2Des();
 		   byte [] szDecodeInfo = null;
 		   
 	       // A return of 0 is taken as success, after which the plain bytes are read from
 	       // szDecodeInfo.
 	       if( myDes.DecodeInfo(m_param.getCurrentChallenge(), data,data.length) == 0)
 	       {
 	          szDecodeInfo = myDes.szDecodeInfo;
 	       }else
 	       {
 	    	  szDecodeInfo = null;
 	    	  System.err.println("ParseResAgentSuphungup decode error");
 	       }
 	       
 	       if( szDecodeInfo != null )
 	       {
		       ByteArrayInputStream bais_data = new ByteArrayInputStream( szDecodeInfo );
		       DataInputStream      is_data = new DataInputStream(bais_data);
		       
		       try
		       {			   
			       byte [] Mc2Number = new byte [24];
			       byte [] CenterID = new byte [24];
			       byte [] AgentID = new byte [5];
			       
			       is_data.readFully(Mc2Number);
			       is_data.readFully(CenterID);
			       is_data.readFully(AgentID);
			       
			       m_szMc2Number = new String(Mc2Number).trim();
			       // Text fields are NUL padded: the value ends at the first zero byte and is then
			       // trimmed. Bytes "8001" followed by 20 zeros give "8001". With no zero byte,
			       // the whole 24 bytes are trimmed.
			       for(int i=0; i<Mc2Number.length; i++)
			       {
			    	  if(Mc2Number[i]==0)
			    	  {
					     m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
					     break; 
			    	  }
			       }
			       
			       m_szCenterID = new String(CenterID).trim();
			       for(int i=0; i< CenterID.length; i++)
			       {
			    	  if(CenterID[i]==0)
			    	  {
					     m_szCenterID = new String(CenterID).substring(0,i).trim();
					     break; 
			    	  }
			       }
			       
			       m_szAgentID = new String(AgentID).trim();
			       for(int i=0; i< AgentID.length; i++)
			       {
			    	  if(AgentID[i]==0)
			    	  {
					     m_szAgentID = new String(AgentID).substring(0,i).trim();
					     break; 
			    	  }
			       }
			       m_szCallID = is_data.readInt();
			       m_szErrCode =is_data.readInt();
			       byte [] szErrMsg = new byte[64];
			       is_data.readFully(szErrMsg);
			       m_szErrMsg = new String(szErrMsg).trim();
			       for( int i=0; i<szErrMsg.length; i++ )
			       {
			    	   if( szErrMsg[i] == 0)
			    	   {
			    		   m_szErrMsg = new String(szErrMsg).substring(0,i).trim();
			    		   break;
			    	   }
			       }
		       }catch(IOException ex){
		    	   // readFully throws EOFException, an IOException, when fewer bytes remain than
		    	   // the field needs.
		    	   bRight = false;
		       }
		       finally
		       {
		    	   try
		    	   {
			           bais_data.close();
		    	   }catch(IOException ex)
		    	   {
		    		   
		    	   }
		       }
 	       }
 	       else
 	       {
 	    	   bRight = false;
 	       }
       }
       
       return bRight;
    }

    /**
     * The request body is the number, center ID and agent ID, zero padded to 24, 24 and 5 bytes,
     * then the group ID as a big-endian int: 57 bytes before coding. Returns null if building or
     * coding fails.
     */
    public byte [] SetReqAgentListPack(int iGroupID)
    {
       byte [] SPPack = null;
       m_param = new MyParam();
       
       byte [] szData = null;
       byte [] codedData = null;
		
	   // 72 bytes covers the widest padding, which is 24.
	   byte [] zerobyte = new byte[72];
		   
	   ByteArrayOutputStream baos_data =  new ByteArrayOutputStream();
		   
	   DataOutputStream os_data = new DataOutputStream(baos_data);
		   
	   try
	   {
		  // Widths count bytes from getBytes in the platform default charset, not characters. A
		  // value at or over its width gets no padding and is written whole, which moves every
		  // later field.
		  byte [] szMc2Number = m_param.getVoipNo().getBytes();
		  os_data.write(szMc2Number);
		  if( (24-szMc2Number.length) >0 )
		      os_data.write(zerobyte, 0, 24-szMc2Number.length);
		  
		  byte [] szCenterID = m_param.getAccountNo().getBytes();
		  os_data.write(szCenterID);
		  if( (24-szCenterID.length) >0 )
		      os_data.write(zerobyte, 0, 24-szCenterID.length);
		  
		  byte [] szAgentID = m_param.getExtNo().getBytes();
		  os_data.write(szAgentID);
		  if( (5-szAgentID.length) >0 )
		      os_data.write(zerobyte, 0, 5-szAgentID.length);
		  
		  os_data.writeInt(iGroupID);
		  

		  // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
		  // written bytes.
		  baos_data.flush();
		  baos_data.close();
		   
		  szData = baos_data.toByteArray();
	   }
	   catch( IOException ex)
	   {
		   
	   }
	   
	   if( szData != null )
	   {
		   mc2Des  myDes = new mc2Des();
	       if( myDes.CodeInfo(m_param.getCurrentChallenge(), szData,szData.length) == 0)
	       {
	          codedData = myDes.szCodedInfo;
	       }
	   }
	   
	   if( codedData != null )
	   {
		   // The length field counts only the coded body, not the 22-byte header. Example: a
		   // 64-byte coded body gives an 86-byte packet with 64 in this field.
		   iPacketLen = codedData.length;
		   iSeqNo = m_param.getSequenceNo();
		   // One packet per message: total 1, with the index counted from 0.
		   iTotalNum = 1;
		   iCurrNo = 0;
		   ByteArrayOutputStream baos	= new ByteArrayOutputStream();
		   
		   DataOutputStream      os = new DataOutputStream(baos);
		   
		   try
		   {		      
		      os.writeShort(bInd);
		      os.writeShort(iVersion);
	    	  os.writeInt(iPacketLen);
	    	  // The module byte and the command byte together select the request.
	    	  os.writeByte(11); //模块ID
	    	  os.writeByte(15); //查询坐席列表
	    	  os.writeInt(iSeqNo); 
	          os.writeInt(iTotalNum);
	    	  os.writeInt(iCurrNo);
		      os.write(codedData);
		      
		      baos.flush();
		      baos.close();
		      SPPack = baos.toByteArray();
		   }catch(IOException ex)
		   {
		      
		   }
	   }
	   
	   return SPPack;
    }
	/**
	 * The response body is the same 53 bytes of number, center ID and agent ID, then a 1200-byte
	 * NUL-padded agent list, 1253 bytes in all. Same return rules as ParseResAgentSuphungup.
	 */
	public boolean ParseResQueryAgentList() {
       m_param = new MyParam();
       
       boolean          bRight	 = true;
       
       if( data != null )
       {
 		   mc2Des  myDes = new mc2Des();
 		   byte [] szDecodeInfo = null;
 		   
 	       if( myDes.DecodeInfo(m_param.getCurrentChallenge(), data,data.length) == 0)
 	       {
 	          szDecodeInfo = myDes.szDecodeInfo;
 	       }else
 	       {
 	    	  szDecodeInfo = null;
 	    	  System.err.println("ParseResQueryAgentList decode error");
 	       }
 	       
 	       if( szDecodeInfo != null )
 	       {
		       ByteArrayInputStream bais_data = new ByteArrayInputStream( szDecodeInfo );
		       DataInputStream      is_data = new DataInputStream(bais_data);
		       
		       try
		       {			   
			       byte [] Mc2Number = new byte [24];
			       byte [] CenterID = new byte [24];
			       byte [] AgentID = new byte [5];
			       
			       is_data.readFully(Mc2Number);
			       is_data.readFully(CenterID);
			       is_data.readFully(AgentID);
			       
			       m_szMc2Number = new String(Mc2Number).trim();
			       for(int i=0; i<Mc2Number.length; i++)
			       {
			    	  if(Mc2Number[i]==0)
			    	  {
					     m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
					     break; 
			    	  }
			       }
			       
			       m_szCenterID = new String(CenterID).trim();
			       for(int i=0; i< CenterID.length; i++)
			       {
			    	  if(CenterID[i]==0)
			    	  {
					     m_szCenterID = new String(CenterID).substring(0,i).trim();
					     break; 
			    	  }
			       }
			       
			       m_szAgentID = new String(AgentID).trim();
			       for(int i=0; i< AgentID.length; i++)
			       {
			    	  if(AgentID[i]==0)
			    	  {
					     m_szAgentID = new String(AgentID).substring(0,i).trim();
					     break; 
			    	  }
			       }
			       
			       byte [] szAgentList = new byte[1200];
			       is_data.readFully(szAgentList);
			       m_szAgentList = new String(szAgentList).trim();
			       for( int i=0; i<szAgentList.length; i++ )
			       {
			    	   if( szAgentList[i] == 0)
			    	   {
			    		   m_szAgentList = new String(szAgentList).substring(0,i).trim();
			    		   break;
			    	   }
			       }
		       }catch(IOException ex){
		    	   bRight = false;
		       }
		       finally
		       {
		    	   try
		    	   {
			           bais_data.close();
		    	   }catch(IOException ex)
		    	   {
		    		   
		    	   }
		       }
 	       }
 	       else
 	       {
 	    	   bRight = false;
 	       }
       }
       
       return bRight;
	}

	/**
	 * Same layout as SetReqAgentListPack; only the command byte, 24, differs.
	 */
	public byte [] SetReqQueryCallinListPack(int iGroupID)
    {
       byte [] SPPack = null;
       m_param = new MyParam();
       
       byte [] szData = null;
       byte [] codedData = null;
       
	   byte [] zerobyte = new byte[72];
	       
	   ByteArrayOutputStream baos_data =  new ByteArrayOutputStream();
	       
	   DataOutputStream os_data = new DataOutputStream(baos_data);
	       
	   try
	   {
		  byte [] szMc2Number = m_param.getVoipNo().getBytes();
		  os_data.write(szMc2Number);
		  if( (24-szMc2Number.length) >0 )
		      os_data.write(zerobyte, 0, 24-szMc2Number.length);
		  
		  byte [] szCenterID = m_param.getAccountNo().getBytes();
		  os_data.write(szCenterID);
		  if( (24-szCenterID.length) >0 )
		      os_data.write(zerobyte, 0, 24-szCenterID.length);
		  
		  byte [] szAgentID = m_param.getExtNo().getBytes();
		  os_data.write(szAgentID);
		  if( (5-szAgentID.length) >0 )
		      os_data.write(zerobyte, 0, 5-szAgentID.length);
		  
		  os_data.writeInt(iGroupID);
		  

		  baos_data.flush();
		  baos_data.close();
		   
		  szData = baos_data.toByteArray();
	   }
	   catch( IOException ex)
	   {
		   
	   }
	   
	   if( szData != null )
	   {
		   mc2Des  myDes = new mc2Des();
	       if( myDes.CodeInfo(m_param.getCurrentChallenge(), szData,szData.length) == 0)
	       {
	          codedData = myDes.szCodedInfo;
	       }
	   }
	   
	   if( codedData != null )
	   {
		   iPacketLen = codedData.length;
		   iSeqNo = m_param.getSequenceNo();
		   iTotalNum = 1;
		   iCurrNo = 0;

		   
		   ByteArrayOutputStream baos	= new ByteArrayOutputStream();
		   
		   DataOutputStream      os = new DataOutputStream(baos);
		   
		   try
		   {		      
		      os.writeShort(bInd);
		      os.writeShort(iVersion);
	    	  os.writeInt(iPacketLen);
	    	  os.writeByte(11); //模块ID
	    	  os.writeByte(24); //查询呼入列表
	    	  os.writeInt(iSeqNo); 
	          os.writeInt(iTotalNum);
	    	  os.writeInt(iCurrNo);
		      os.write(codedData);
		      
		      baos.flush();
		      baos.close();
		      SPPack = baos.toByteArray();
		   }catch(IOException ex)
		   {
		       
		   }
	   }
	   
	   return SPPack;
    }
	/**
	 * After the 53 ID bytes and an int count, exactly 30 records are read whatever the count says.
	 * Each record is a 24-byte caller and an int begin time. The body must therefore hold 53 + 4 +
	 * 30 × 28 = 897 bytes, or false is returned.
	 */
	public boolean ParseResQueryCallinList() {
		 m_param = new MyParam();
	       
	       boolean          bRight	 = true;
	       
	       if( data != null )
	       {
	 		   mc2Des  myDes = new mc2Des();
	 		   byte [] szDecodeInfo = null;
	 		   
	 	       if( myDes.DecodeInfo(m_param.getCurrentChallenge(), data,data.length) == 0)
	 	       {
	 	          szDecodeInfo = myDes.szDecodeInfo;
	 	       }else
	 	       {
	 	    	  szDecodeInfo = null;
	 	    	  System.err.println("ParseResQueryCallinList decode error");
	 	       }
	 	       
	 	       if( szDecodeInfo != null )
	 	       {
			       ByteArrayInputStream bais_data = new ByteArrayInputStream( szDecodeInfo );
			       DataInputStream      is_data = new DataInputStream(bais_data);
			       
			       try
			       {			   
				       byte [] Mc2Number = new byte [24];
				       byte [] CenterID = new byte [24];
				       byte [] AgentID = new byte [5];
				       
				       is_data.readFully(Mc2Number);
				       is_data.readFully(CenterID);
				       is_data.readFully(AgentID);
				       
				       m_szMc2Number = new String(Mc2Number).trim();
				       for(int i=0; i<Mc2Number.length; i++)
				       {
				    	  if(Mc2Number[i]==0)
				    	  {
						     m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
						     break; 
				    	  }
				       }
				       
				       m_szCenterID = new String(CenterID).trim();
				       for(int i=0; i< CenterID.length; i++)
				       {
				    	  if(CenterID[i]==0)
				    	  {
						     m_szCenterID = new String(CenterID).substring(0,i).trim();
						     break; 
				    	  }
				       }
				       
				       m_szAgentID = new String(AgentID).trim();
				       for(int i=0; i< AgentID.length; i++)
				       {
				    	  if(AgentID[i]==0)
				    	  {
						     m_szAgentID = new String(AgentID).substring(0,i).trim();
						     break; 
				    	  }
				       }
					   // m_szSize is stored but does not bound the loop below.
					   m_szSize = is_data.readInt();
					   
					   // 固定读取30条呼入记录
					   for(int i =0; i<30; i++ )
					   {
						   byte [] szCaller = new byte[24];
					       is_data.readFully(szCaller);
					       m_szCallerArr[i] = new String(szCaller).trim();
					       for(int j=0; j< szCaller.length; j++)
					       {
					    	  if(szCaller[j]==0)
					    	  {
					    		 m_szCallerArr[i] = new String(szCaller).substring(0,j).trim();
							     break; 
					    	  }
					       }
					       m_szBeginTimeArr[i] = is_data.readInt();
					   }
		
				       
			       }catch(IOException ex){
			    	   bRight = false;
			       }
			       finally
			       {
			    	   try
			    	   {
				           bais_data.close();
			    	   }catch(IOException ex)
			    	   {
			    		   
			    	   }
			       }
	 	       }
	 	       else
	 	       {
	 	    	   bRight = false;
	 	       }
	       }
	       
	       return bRight;
	}
	
	/**
	 * Same as SetReqAgentListPack without the group ID: 53 bytes before coding, command 17.
	 */
	public byte [] SetReqQueryAgentStatePack()
    {
	   byte [] SPPack = null;
	   m_param = new MyParam();
	       
	   byte [] szData = null;
	   byte [] codedData = null;
	   
	   byte [] zerobyte = new byte[72];
			       
	   ByteArrayOutputStream baos_data =  new ByteArrayOutputStream();
			       
	   DataOutputStream os_data = new DataOutputStream(baos_data);
	   
	   try
	   {
			  byte [] szMc2Number = m_param.getVoipNo().getBytes();
	          os_data.write(szMc2Number);
	          if( (24-szMc2Number.length) >0 )
	             os_data.write(zerobyte, 0, 24-szMc2Number.length);
	          
	          byte [] szCenterID = m_param.getAccountNo().getBytes();
	          os_data.write(szCenterID);
	          if( (24-szCenterID.length) >0 )
	             os_data.write(zerobyte, 0, 24-szCenterID.length);
	          
	          byte [] szAgentID = m_param.getExtNo().getBytes();
	          os_data.write(szAgentID);
	          if( (5-szAgentID.length) >0 )
	             os_data.write(zerobyte, 0, 5-szAgentID.length);

	          
	          baos_data.flush();
	          baos_data.close();
			       
	          szData = baos_data.toByteArray();
	   }
	   catch( IOException ex)
	   {
			       
	   }
			   
	   if( szData != null )
	   {
	      mc2Des  myDes = new mc2Des();
	      if( myDes.CodeInfo(m_param.getCurrentChallenge(), szData,szData.length) == 0)
	      {
	         codedData = myDes.szCodedInfo;
	      }
	   }
			   
	   if( codedData != null )
	   {
	      iPacketLen = codedData.length;
	      iSeqNo = m_param.getSequenceNo();
		  iTotalNum = 1;
	      iCurrNo = 0;

			       
	      ByteArrayOutputStream baos	= new ByteArrayOutputStream();	       
	      DataOutputStream      os = new DataOutputStream(baos);
		   
          try
          {		      
		     os.writeShort(bInd);
		     os.writeShort(iVersion);
		     os.writeInt(iPacketLen);
		     os.writeByte(11); //模块ID
		     os.writeByte(17); //查询坐席状态
		     os.writeInt(iSeqNo); 
	         os.writeInt(iTotalNum);
	         os.writeInt(iCurrNo);
		     os.write(codedData);
		      
			 baos.flush();
			 baos.close();
			 SPPack = baos.toByteArray();
		  }catch(IOException ex)
		  {
			       
	      }
	   }
		   
	   return SPPack;
    }
	/**
	 * After the 53 ID bytes comes an int count, then that many 37-byte records: call ID, state,
	 * 5-byte agent ID and 24-byte caller.
	 */
	public boolean ParseResQueryAgentState() {
		m_param = new MyParam();
	       
	       boolean          bRight	 = true;
	       
	       if( data != null )
	       {
	 		   mc2Des  myDes = new mc2Des();
	 		   byte [] szDecodeInfo = null;
	 		   
	 	       if( myDes.DecodeInfo(m_param.getCurrentChallenge(), data,data.length) == 0)
	 	       {
	 	          szDecodeInfo = myDes.szDecodeInfo;
	 	       }else
	 	       {
	 	    	  szDecodeInfo = null;
	 	    	  System.err.println("ParseResQueryAgentState decode error");
	 	       }
	 	       
	 	       if( szDecodeInfo != null )
	 	       {
			       ByteArrayInputStream bais_data = new ByteArrayInputStream( szDecodeInfo );
			       DataInputStream      is_data = new DataInputStream(bais_data);
			       
			       try
			       {			   
				       byte [] Mc2Number = new byte [24];
				       byte [] CenterID = new byte [24];
				       byte [] AgentID = new byte [5];
				       
				       is_data.readFully(Mc2Number);
				       is_data.readFully(CenterID);
				       is_data.readFully(AgentID);
				       
				       m_szMc2Number = new String(Mc2Number).trim();
				       for(int i=0; i<Mc2Number.length; i++)
				       {
				    	  if(Mc2Number[i]==0)
				    	  {
						     m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
						     break; 
				    	  }
				       }
				       
				       m_szCenterID = new String(CenterID).trim();
				       for(int i=0; i< CenterID.length; i++)
				       {
				    	  if(CenterID[i]==0)
				    	  {
						     m_szCenterID = new String(CenterID).substring(0,i).trim();
						     break; 
				    	  }
				       }
				       
				       m_szAgentID = new String(AgentID).trim();
				       for(int i=0; i< AgentID.length; i++)
				       {
				    	  if(AgentID[i]==0)
				    	  {
						     m_szAgentID = new String(AgentID).substring(0,i).trim();
						     break; 
				    	  }
				       }
					   m_szSize = is_data.readInt();
					   
					   // A count outside 0..30 would index past the arrays. It is reset to 0, so
					   // no record is read and false is returned, with the ID fields already set.
					   if( m_szSize < 0 || m_szSize > m_szCall_IDArr.length )
					   {
						   m_szSize = 0;
						   bRight = false;
					   }
					   
					   // Example: a count of 2 needs 4 + 2 × 37 = 78 bytes after the IDs. Only the
					   // first m_szSize entries are updated; later ones keep values from earlier
					   // parses.
					   for(int i =0; i<m_szSize; i++ )
					   {
						   m_szCall_IDArr[i] = is_data.readInt();
						   m_szStateArr[i] = is_data.readInt();
							   
						   byte [] szAgentID = new byte[5];
						   byte [] szCaller = new byte[24];
						   is_data.readFully(szAgentID);
						   is_data.readFully(szCaller);
							   
						   m_szAgentIDArr[i] = new String(szAgentID).trim();
						   for(int j=0; j< szAgentID.length; j++)
						   {
						      if(szAgentID[j]==0)
						      {
						         m_szAgentIDArr[i] = new String(szAgentID).substring(0,j).trim();
								 break; 
						      }
						   }
						   
						   m_szCallerArr[i] = new String(szCaller).trim();
						   for(int j=0; j< szCaller.length; j++)
						   {
						      if(szCaller[j]==0)
						      {
							     m_szCallerArr[i] = new String(szCaller).substring(0,j).trim();
								 break; 
					          }
						   }
					   }
		
				       
			       }catch(IOException ex){
			    	   bRight = false;
			       }
			       finally
			       {
			    	   try
			    	   {
				           bais_data.close();
			    	   }catch(IOException ex)
			    	   {
			    		   
			    	   }
			       }
	 	       }
	 	       else
	 	       {
	 	    	   bRight = false;
	 	       }
	       }
	       
	       return bRight;
	}

	
}
