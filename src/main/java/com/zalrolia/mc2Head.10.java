package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import netscape.javascript.JSObject;

public class mc2Head
{
    byte[] data;
    MyParam m_param;

    public boolean ParseFINISH_CHAT_SESSION()
    {
        m_param = new MyParam();
        boolean bRight = true;

        byte[] szVoipNo_Req = new byte[32];
        byte[] szIP_Req = new byte[16];
        int iPort_Req = 0;
        byte[] szVoipNo_Dst = new byte[32];
        byte[] szIP_Dst = new byte[16];
        int iPort_Dst = 0;
        byte[] szIP_Req_Local = new byte[16];
        int iPort_Req_Local = 0;
        byte[] szIP_Dst_Local = new byte[16];
        int iPort_Dst_Local = 0;
        String CrmSubmitString = null;
        if (data != null)
        {
            mc2Des myDes = new mc2Des();
            byte[] rawData;

            if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
                rawData = myDes.szDecodeInfo;
            else {
                rawData = null;
                System.err.println("FINISH_CHAT_SESSION decode error");
            }
            if (rawData != null) {
                ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
                DataInputStream is_data = new DataInputStream(bais_data);
                try {
                    is_data.read(szVoipNo_Req);
                    is_data.read(szIP_Req);
                    iPort_Req = is_data.readInt();
                    is_data.read(szVoipNo_Dst);
                    is_data.read(szIP_Dst);
                    iPort_Dst = is_data.readInt();
                    is_data.read(szIP_Req_Local);
                    iPort_Req_Local = is_data.readInt();
                    is_data.read(szIP_Dst_Local);
                    iPort_Dst_Local = is_data.readInt();

                    if (m_param.JSObjectType == 1)
                    {
                        CrmSubmitString = m_param.getCrm_URL() + "?Action=FINISH_CHAT_SESSION&szVoipNo_Req=" + new String(szVoipNo_Req).trim() + "&szVoipNo_Dst=" + new String(szVoipNo_Dst).trim();
                        JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                    }
                }
                catch (IOException e) {
                    bRight = false;
                }
                finally
                {
                    try {
                        bais_data.close();
                    } catch (IOException e) {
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

    public boolean ParseMSG_TXT()
    {
        m_param = new MyParam();
        boolean bRight = true;

        byte[] szVoipNo_Send = new byte[32];
        byte[] szVoipNo_Rec = new byte[32];
        byte[] szSendTime = new byte[15];
        byte[] szContent = null;
        byte[] rawData1= null;
        byte[] rawData= null;
        byte[] tmp_Challenge = null;
        if (data != null)
        {
        	rawData1 = new byte[data.length - 8];
        	tmp_Challenge = new byte[8];
            ByteArrayInputStream bais_data = new ByteArrayInputStream(data);
            DataInputStream is_data = new DataInputStream(bais_data);
            try {
                is_data.readFully(tmp_Challenge);
                is_data.readFully(rawData1);
            	bais_data.close();
            }
            catch (IOException e) {
                bRight = false;
            }
            mc2Des myDes = new mc2Des();

            if (myDes.DecodeInfo(m_param.getCurrentChallenge(), rawData1, rawData1.length) == 0)
                rawData = myDes.szDecodeInfo;
            else {
                rawData = null;
                System.err.println("MSG_TXT decode error");
            }
            
            if (rawData != null) {
            	szContent = new byte[rawData.length - 79];
            	bais_data = new ByteArrayInputStream(rawData);
                is_data = new DataInputStream(bais_data);
                try {
                    is_data.readFully(szVoipNo_Send);
                    is_data.readFully(szVoipNo_Rec);
                    is_data.readFully(szSendTime);
                    is_data.readFully(szContent);
                    String VoipNo_Send = new String(szVoipNo_Send).trim();
                    String VoipNo_Rec = new String(szVoipNo_Rec).trim();
                    String SendTime = new String(szSendTime).trim();
                    String Content = getTextFromRtf(szContent);
                    String CrmSubmitString = null;
                    try{
                      if(m_param.JSObjectType == 1)
                      {
                          CrmSubmitString = m_param.getCrm_URL() + "?Action=Rev_MSG_TXT&Result=0&szVoipNo_Send="+VoipNo_Send +"&szVoipNo_Rec=" + VoipNo_Rec+ "&szSendTime=" + SendTime+ "&szContent=" + Content;
                          JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                      }
                      else if(m_param.JSObjectType == 0)
                      {
                    	  JSObject.getWindow(m_param.getApplet()).call("Rev_MSG_TXT", new Object[] { VoipNo_Send, VoipNo_Rec, SendTime,Content });
                      }
                    }
                    catch(Exception ex)
                    {
                        System.err.println("Error +ex7="+ex.toString() + " CrmSubmitString="+CrmSubmitString);
                    }
                    bais_data.close();
                }
                catch (IOException e) {
                    bRight = false;
                }
            }    
        }
        return bRight;
    }

    public boolean ParseSP_REQ_CHAT_FUNC()
    {
        m_param = new MyParam();
        boolean bRight = true;
        byte[] szVoipNo_S = new byte[32];
        byte[] szVoipNo_D = new byte[32];
        byte[] szReason = new byte[50];
        String CrmSubmitString = null;

        if (data != null)
        {
            mc2Des myDes = new mc2Des();
            byte[] rawData;

            if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
                rawData = myDes.szDecodeInfo;
            else {
                rawData = null;
                System.err.println("CHAT_FUNC decode error");
            }
            if (rawData != null) {
                ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
                DataInputStream is_data = new DataInputStream(bais_data);
                try {
                    is_data.readFully(szVoipNo_S);
                    is_data.readFully(szVoipNo_D);
                    is_data.readFully(szReason);
                    String VoipNo_S = new String(szVoipNo_S).trim();
                    String VoipNo_D = new String(szVoipNo_D).trim();
                    String Reason = new String(szReason).trim();

                    try {
                         if(m_param.JSObjectType == 1)
                         {
                             CrmSubmitString = m_param.getCrm_URL()+"?Action=CHAT_FUNC&VoipNo_S=" + VoipNo_S.toString() + "&VoipNo_D=" + VoipNo_D.toString() + "&Reason=" + Reason.toString();
                             JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                         }
                         else if(m_param.JSObjectType == 0)
                         {
                             JSObject.getWindow(m_param.getApplet()).call("Req_CHAT_FUNC", new Object[] { VoipNo_S.toString(),Reason.toString()});
                         }
                     }
                      catch(Exception ex)
                     {
                        System.err.println("Error +ex8="+ex.toString() + " CrmSubmitString="+CrmSubmitString);
                     }
                }
                catch (IOException e) {
                    bRight = false;
                }
                finally {
                    try {
                        bais_data.close();
                    }
                    catch (IOException e) {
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

    public boolean ParseSP_REQ_CHAT_FUNC_RESULT()
    {
        m_param = new MyParam();
        boolean bRight = true;

        byte[] szVoipNo_S = new byte[32];
        byte[] szVoipNo_D = new byte[32];
        byte[] szReason = new byte[50];

        String CrmSubmitString = null;

        if (data != null)
        {
            mc2Des myDes = new mc2Des();
            byte[] rawData;

            if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
                rawData = myDes.szDecodeInfo;
            else {
                rawData = null;
                System.err.println("CHAT_FUNC_RESULT decode error");
            }
            if (rawData != null) {
                ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
                DataInputStream is_data = new DataInputStream(bais_data);
                try {
                    is_data.readFully(szVoipNo_S);
                    is_data.readFully(szVoipNo_D);
                    is_data.readFully(szReason);
                    int iResult = is_data.readInt();
                    String VoipNo_S = new String(szVoipNo_S).trim();
                    String VoipNo_D = new String(szVoipNo_D).trim();
                    String Reason = new String(szReason).trim();

                    try {
                            if(m_param.JSObjectType == 1)
                            {
                                CrmSubmitString = m_param.getCrm_URL()+"?Action=CHAT_FUNC_RESULT&VoipNo_S=" + VoipNo_S + "&VoipNo_D=" + VoipNo_D + "&Reason=" + Reason + "&Result=" + iResult;
                                JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                            }
                            else if(m_param.JSObjectType == 0)
                            {
                                JSObject.getWindow(m_param.getApplet()).call("Req_CHAT_FUNC_RESULT", new Object[] { VoipNo_D.toString(),Reason.toString(),iResult});
                            }
                     }
                     catch(Exception ex){
                        System.err.println("Error +ex9="+ex.toString() + " CrmSubmitString="+CrmSubmitString);
                    }

                }
                catch (IOException e) {
                    bRight = false;
                }
                finally {
                    try {
                        bais_data.close();
                    }
                    catch (IOException e) {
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

    public boolean ParseQUERY_PERSONINFO_RESULT()
    {
        m_param = new MyParam();
        boolean bRight = true;
        int RdLen=0, SIdx = 0, FdLen=0;

        byte[] voip = new byte[12];

        if (data != null)
        {
            mc2Des myDes = new mc2Des();
            byte[] rawData;

            if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0)
                rawData = myDes.szDecodeInfo;
            else {
                rawData = null;
                System.err.println("QUERY_PERSONINFO_RESULT decode error");
            }

            if (rawData != null) {
                ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
                DataInputStream is_data = new DataInputStream(bais_data);
                try {
                    is_data.readFully(voip);
                    is_data.readInt();
                    SIdx = 0;

                    String TmpStr = "";
                    byte[] Tmp_Len = new byte[5];

                    SIdx += 5;
                    is_data.readFully(Tmp_Len);
                    String RdLen_S = (new String(Tmp_Len)).trim();
                    RdLen=Integer.parseInt(RdLen_S.toString());

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    String FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String NiCheng = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String FullName = TmpStr.toString();
                    if (FullName.length()==0)
                      FullName = NiCheng.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String Age = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String Address = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String Company = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String Department = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String Occupation = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String voipNo = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String Email = TmpStr.toString();

                    Tmp_Len=new byte[5];
                    is_data.readFully(Tmp_Len );
                    SIdx +=5;
                    FdLen_S = (new String(Tmp_Len)).trim();
                    FdLen=Integer.parseInt(FdLen_S.toString());
                    Tmp_Len=new byte[FdLen];
                    is_data.readFully(Tmp_Len );
                    SIdx +=FdLen;
                    TmpStr = new String(Tmp_Len).trim();
                    String ImageFile = TmpStr.toString();

                    String CrmSubmitString = null;

                    try {
                          if(m_param.JSObjectType == 1)
                          {
                        	  CrmSubmitString = m_param.getCrm_URL()+"?Action=qryPersonInfoResult&Result=0&NiCheng="+NiCheng + "&FullName=" + FullName
                                     +"&Age="+Age + "&Department=" + Department + "&Occupation=" + Occupation +"&Company="+Company+"&Address="+Address+
                                     "&Email=" + Email +"&ImageFile=" + ImageFile + "&voipNo=" + voipNo;
                              JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                          }
                          else if(m_param.JSObjectType == 0)
                          {
                              JSObject.getWindow(m_param.getApplet()).call("qryPersonInfoResult", new Object[] { NiCheng,FullName,Age,Department,Occupation,Company,Address,Email,ImageFile,voipNo});
                          }
                     }
                     catch(Exception ex){
                        System.err.println("Error +ex10="+ex.toString() + " CrmSubmitString="+CrmSubmitString);
                     }
                    bais_data.close();
                }
                catch (IOException e) {
                    bRight = false;
                }
            }
        }
        return bRight;
    }
    

    /**
     * 从Rtf读取数据转化为String类型
     *
     * @param content RTF 数据
     * @return 文本内容，出错时为 null
     */
    public String getTextFromRtf(byte[] content) {
    	String result = null;

        try {
               DefaultStyledDocument styledDoc = new DefaultStyledDocument();
               InputStream is = new ByteArrayInputStream(content);
               new RTFEditorKit().read(is, styledDoc, 0);
              
               result = new String(styledDoc.getText(0,styledDoc.getLength()).getBytes("ISO8859_1"));
        } catch (IOException e) {
              e.printStackTrace();
        } catch (BadLocationException e) {
              e.printStackTrace();
        }

        
        return result;
    }

}
