package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import netscape.javascript.JSObject;

// Parsers for incoming server packets: each one decrypts the payload, reads its fields and passes them on to the page.
public class mc2Head
{
	byte[] data;
	MyParam m_param;
	public boolean ParseGW_PUBLISH_IP()
	{
		m_param = new MyParam();
		boolean bRight = true;
		int idx1 = 0;
		int idx2 = 0;
		int idx3 = 0;
		String voipno = null;
		String ip = null;
		String port = null;
		String ipport=null;
		String CrmSubmitString=null;
		if (data!=null)
		{
				mc2Des myDes = new mc2Des();
				byte[] rawData;
				if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
					rawData =  myDes.szDecodeInfo;
				else
				{
						rawData = null;
						System.err.println("PUBLISH_IP decode error");
				}
				if (rawData!=null){
		
					ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);	
					DataInputStream is_data =new DataInputStream(bais_data);
					
					
					try{	
						// The payload is a comma-separated list of voipno:ip:port entries.
						byte[] Tmp_rawData = new byte[rawData.length];
						is_data.readFully(Tmp_rawData);
						String Tmp_szVoipAddrLst = new String(Tmp_rawData).trim();
						idx1=Tmp_szVoipAddrLst.indexOf(",");

						while(idx1>0)
						{	
							idx2=Tmp_szVoipAddrLst.indexOf(":");
							if(idx2>0)
							{
        							voipno = Tmp_szVoipAddrLst.substring(0,idx2);
								ipport= Tmp_szVoipAddrLst.substring(idx2+1,idx1);
								idx3=ipport.indexOf(":");
								if(idx3>0)
								{
								
									ip=ipport.substring(0,idx3);
									port=ipport.substring(idx3+1,ipport.length());
									
								}
								else
								{
									ip=null;
									port=null;
								}
								Tmp_szVoipAddrLst = Tmp_szVoipAddrLst.substring(idx1,Tmp_szVoipAddrLst.length());
								idx1 = Tmp_szVoipAddrLst.indexOf(",");
								
								try
								{
									if(MyParam.JSObjectType==1)
									{
										CrmSubmitString=new StringBuilder(String.valueOf(m_param.getCrm_URL())).append("?Action=Publish_IP&voipno=").append(voipno.toString()).append("&ip=").append(ip.toString()).append("&port=").append(port.toString()).toString();
										JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
									}
								}
								catch (Exception ex)
								{
									System.err.println(new StringBuilder("Error +ex3=").append(ex.toString()).append(" CrmSubmitString=").append(CrmSubmitString).toString());
								}
							}
							
						}
						idx2=Tmp_szVoipAddrLst.indexOf(":");
						
						if(idx2>0)
						{
        						voipno = Tmp_szVoipAddrLst.substring(0,idx2);
							ipport= Tmp_szVoipAddrLst.substring(idx2+1,Tmp_szVoipAddrLst.length());
							idx3=ipport.indexOf(":");
							if(idx3>0)
							{
									ip=ipport.substring(0,idx3);
									port=ipport.substring(idx3+1,ipport.length());
							}
							else
							{
									ip=null;
									port=null;
							}
						
							try
							{
								if(MyParam.JSObjectType==1)
								{
									CrmSubmitString=new StringBuilder(String.valueOf(m_param.getCrm_URL())).append("?Action=Publish_Status&voipno=").append(voipno.toString()).append("&ip=").append(ip.toString()).append("&port=").append(port.toString()).toString();
									JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
								}
							}
							catch (Exception ex)
							{
								System.err.println(new StringBuilder("Error +ex4=").append(ex.toString()).append(" CrmSubmitString=").append(CrmSubmitString).toString());
							}
						}
						
						bais_data.close();
					}
									
					catch (IOException e)
					{
						bRight = false;
					}
				}
		}
		return bRight;
	}
	public boolean ParseSP_QUERY_STATUS_IP_RESULT()
	{
		m_param = new MyParam();
		boolean bRight = true;
		byte[] Tmp_szVoipNo_D = new byte[32];
		byte[] Tmp_szIP = new byte[16];
		String szVoipNo_D = null;
		int iStatus = 0;
		String szIP = null;
		int iPort = 0;
		String CrmSubmitString=null;
		
		if (data!=null)
		{
				mc2Des myDes = new mc2Des();
				byte[] rawData;
				if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
					rawData =  myDes.szDecodeInfo;
				else
				{
						rawData = null;
						System.err.println("QUERY_STATUS_IP_RESULT decode error");
				}
				if (rawData!=null){
		
					ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);	
					DataInputStream is_data =new DataInputStream(bais_data);
					
					try{	
						
						is_data.readFully(Tmp_szVoipNo_D);
						iStatus = is_data.readInt();
						is_data.readFully(Tmp_szIP);
						iPort = is_data.readInt();
						szVoipNo_D = new String(Tmp_szVoipNo_D).trim();
						szIP = new String(Tmp_szIP).trim();
						
						try{
							if(MyParam.JSObjectType==1)
							{
								CrmSubmitString=new StringBuilder(String.valueOf(m_param.getCrm_URL())).append("?Action=QUERY_STATUS_IP_RESULT&voipno=").append(szVoipNo_D).append("&Status=").append(iStatus).append("&ip=").append(szIP).append("&port=").append(iPort).toString();
								JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
							}
						}
						catch (Exception ex)
						{
							System.err.println(new StringBuilder("Error +ex5=").append(ex.toString()).append(" CrmSubmitString=").append(CrmSubmitString).toString());
						}							
						
						bais_data.close();
					}
									
					catch (IOException e)
					{
						bRight = false;
					}
				}
		}
		return bRight;
	}
	
	
	public boolean ParseSP_QUERY_ADDRLIST_RESULT()
	{
		m_param = new MyParam();
		boolean bRight = true;
		int RdLen = 0;
		int SIdx = 0;
		int FdLen = 0;
		if (data!=null)
		{
				mc2Des myDes = new mc2Des();
				byte[] rawData;
				if(myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
					rawData =  myDes.szDecodeInfo;
				else
				{
						rawData = null;
						System.err.println("QUERY_ADDRLIST_RESULT decode error");
				}
				
					ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);	
					DataInputStream is_data =new DataInputStream(bais_data);
					
					try
					{	
						int query_Result_Result=0;
			
						query_Result_Result =is_data.readInt();
						if(query_Result_Result!=1)
						{
							SIdx = 0;
							String TmpStr = "";
							// Each record: a 5-byte record length, then fields that are each a 5-byte length followed by that many bytes.
							while(SIdx < rawData.length-4)
							{
								
								if(SIdx>0)
									query_Result_Result =is_data.readInt();
								byte[] Tmp_Len = new byte[5];	
								RdLen = 5;
								SIdx = SIdx + RdLen;
								is_data.readFully(Tmp_Len);
								String RdLen_S = new String(Tmp_Len).trim();
								RdLen = Integer.parseInt(RdLen_S.toString());
								

								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								String FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
																	
									Tmp_Len = new byte[FdLen];									
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;									
									TmpStr = new String(Tmp_Len).trim();
									String ID = TmpStr.toString();
							
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;								
									TmpStr = new String(Tmp_Len).trim();
									String NiCheng = TmpStr.toString();
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String FullName = TmpStr.toString();

									if(FullName.length()==0)
									FullName = NiCheng.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String Age = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String Sex = TmpStr.toString();
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String TelCode = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String MobileTel = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String FamilyTel = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String Department = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String Occupation = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;								
									TmpStr = new String(Tmp_Len).trim();
									String Company = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;								
									TmpStr = new String(Tmp_Len).trim();
									String Address = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String QQ = TmpStr.toString();
								

								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String Email = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
								
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String ImageFile = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String Group = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String InBlackList = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String IsEnterPrice = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String IsMeetGroup = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String voipNo = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String verifyPassed = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String verifysel = TmpStr.toString();
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String duty = TmpStr.toString();
								
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String uc = TmpStr.toString();
								
								
								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
									
									Tmp_Len = new byte[FdLen];
									is_data.readFully(Tmp_Len);
									SIdx = SIdx + FdLen;
									TmpStr = new String(Tmp_Len).trim();
									String pp = TmpStr.toString();
								
								
								
								String CrmSubmitString=null;
								try{
									if(MyParam.JSObjectType==1)
                                                                        	CrmSubmitString=new StringBuilder(String.valueOf(m_param.getCrm_URL())).append("?Action=QueryAddrListResult&Result=0&ID=").append(ID).append("&NiCheng=").append(NiCheng).append("&FullName=").append(FullName).append("&Age=").append(Age).append("&Sex=").append(Sex).append("&TelCode=").append(TelCode).append("&MobileTel=").append(MobileTel).append("&FamilyTel=").append(FamilyTel).append("&Department=").append(Department).append("&Occupation=").append(Occupation).append("&Company=").append(Company).append("&Address=").append(Address).append("&QQ=").append(QQ).append("&Email=").append(Email).append("&ImageFile=").append(ImageFile).append("&Group=").append(Group).append("&InBlackList=").append(InBlackList).append("&IsEnterPrice=").append(IsEnterPrice).append("&IsMeetGroup=").append(IsMeetGroup).append("&voipNo=").append(voipNo).append("&verifyPassed=").append(verifyPassed).append("&verifysel=").append(verifysel).append("&duty=").append(duty).append("&uc=").append(uc).append("&pp=").append(pp).toString();	
                                                                	else if(MyParam.JSObjectType==0)
                                                                        	JSObject.getWindow(m_param.getApplet()).call("QueryAddrListResult", new Object[] {ID,NiCheng,FullName,Age,Sex,TelCode,MobileTel,FamilyTel,Department,Occupation,Company,Address,QQ,Email,ImageFile,Group,InBlackList,IsEnterPrice,IsMeetGroup,voipNo,verifyPassed,verifysel,duty,uc,pp});
                                                                	if(MyParam.JSObjectType==1)
                                                                        	JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
								}
								catch (Exception ex)
								{
									System.err.println(new StringBuilder("Error +ex6=").append(ex.toString()).append(" CrmSubmitString=").append(CrmSubmitString).toString());
								}							
								
							}
						}
				
					else{
						bRight = false;
					}
							
						
						bais_data.close();
					}
									
					catch (IOException e)
					{
						bRight = false;
					}
				
		}
		return bRight;
	}
	
}
