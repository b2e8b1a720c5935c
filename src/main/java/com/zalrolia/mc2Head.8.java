package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import netscape.javascript.JSObject;

public class mc2Head{

    byte[]	data;
    MyParam m_param;

 	/**
 	voipno_d,32节字符变长
 	szReason,50字节字符变长
 	iResult,32整数
    */
	
   public boolean SetSP_REQ_CHAT_FUNC_RESULTPack(byte[] szVoipNo_D, byte[] szReason,  int iResult)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        byte[] szData = null;
        boolean ret_b = true;
        m_param = new MyParam();
        byte[] zerobyte = new byte[72];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            os_data.write(szVoipNo_D);
            if ((32 - szVoipNo_D.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo_D.length));
            }

            byte[] szVoipNo = m_param.getVoipNo().getBytes();
            os_data.write(szVoipNo);
            if ((32 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo.length));
            }

            os_data.write(szReason);
            if ((50 - szReason.length) > 0)
            {
                os_data.write(zerobyte, 0,(50 - szReason.length));

            }
            os_data.writeInt(iResult);
            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo = m_param.getSequenceNo();
        Set_Pack_head(szData, (byte)10, (byte)13, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);
    }
    
	/**
     * 订阅状态
     *
     * @param szVoipNoLst byte[]
     * @return boolean
     */
    public boolean SetSP_SUBSCRIBE_STATUS_IPPack(byte[] szVoipNoLst)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        byte[] szData = null;
        int loop_index = 1;
        boolean ret_b = true;
        m_param = new MyParam();
        byte[] zerobyte = new byte[64];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            byte[] szVoipNo = m_param.getVoipNo().getBytes();
            os_data.write(szVoipNo);
            if ((32 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo.length));
            }

            os_data.write(szVoipNoLst);
            if ((2048 - szVoipNoLst.length) > 0)
            {
                for (loop_index = 1; loop_index <= (2048 - szVoipNoLst.length);
                             loop_index++)
                {
                    os_data.writeByte(0);
                }
            }

            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo = m_param.getSequenceNo();
        Set_Pack_head(szData, (byte)10, (byte)7, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);
    }

    /**
     * 查询状态
     *
     * @param szVoipNo_D byte[]
     * @param iAction int
     * @return boolean
     */
    public boolean SetSP_QUERY_STATUS_IPPack(byte[] szVoipNo_D, int iAction)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        byte[] szData = null;
        boolean ret_b = true;
        m_param = new MyParam();
        byte[] zerobyte = new byte[64];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            byte[] szVoipNo = m_param.getVoipNo().getBytes();
            os_data.write(szVoipNo);
            if ((32 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo.length));
            }

            os_data.write(szVoipNo_D);
            if ((32 - szVoipNo_D.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo_D.length));
            }

            os_data.writeInt(iAction);

            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo = m_param.getSequenceNo();
        Set_Pack_head(szData, (byte)10, (byte)4, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);
    }

	
    /**
     * 请求会话
     *
     * @param szVoipNo_Dst byte[]
     * @return boolean
     */
    public boolean SetREQ_CHAT_SESSIONPack(byte[] szVoipNo_Dst)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        byte[] szData = null;
        boolean ret_b = true;
        m_param = new MyParam();
        byte[] zerobyte = new byte[64];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            byte[] szVoipNo = m_param.getVoipNo().getBytes();
            os_data.write(szVoipNo);
            if ((32 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo.length));
            }

            os_data.write(szVoipNo_Dst);
            if ((32 - szVoipNo_Dst.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo_Dst.length));
            }

            os_data.write(zerobyte, 0, 16);
            os_data.writeInt(0);

            os_data.write(zerobyte, 0, 16);
            os_data.writeInt(0);


            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo = m_param.getSequenceNo();
        Set_Pack_head(szData, (byte)10, (byte)2, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);
    }
	
    /**
     * 处理黑名单
     *
     * @param szVoipNo_D byte[]
     * @param iAction int
     * @return boolean
     */
    public boolean SetSP_HANDLE_BLACKLISTPack(byte[] szVoipNo_D, int iAction)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        byte[] szData = null;
        boolean ret_b = true;
        m_param = new MyParam();
        byte[] zerobyte = new byte[64];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            byte[] szVoipNo = m_param.getVoipNo().getBytes();
            os_data.write(szVoipNo);
            if ((32 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo.length));
            }

            os_data.write(szVoipNo_D);
            if ((32 - szVoipNo_D.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo_D.length));
            }

            os_data.writeInt(iAction);

            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo = m_param.getSequenceNo();
        Set_Pack_head(szData, (byte)10, (byte)10, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);
    }

    /**
     * 输入状态
     *
     * @param VoipNo_d byte[]
     * @return boolean
     */
    public boolean SetSP_inputStatePack(byte[] VoipNo_d)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        byte[] szData = null;
        boolean ret_b = true;
        m_param = new MyParam();
        byte[] zerobyte = new byte[64];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            byte[] szchallenge = m_param.getCurrentChallenge();
            os_data.write(szchallenge);

            if ((8 - szchallenge.length) > 0)
            {
                os_data.write(zerobyte, 0,(8 - szchallenge.length));
            }

            byte[] szVoipNo = m_param.getVoipNo().getBytes();
            os_data.write(szVoipNo);
            if ((32 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - szVoipNo.length));
            }

            os_data.write(VoipNo_d);
            if ((32 - VoipNo_d.length) > 0)
            {
                os_data.write(zerobyte, 0,(32 - VoipNo_d.length));
            }

            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo = m_param.getSequenceNo();
        Set_Pack_head(szData, (byte)10, (byte)23, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);
    }

    /**
     * 发送普通聊天消息，超过1024字节时分包发送
     *
     * @param szVoipNo_Rec byte[]
     * @param szSendTime byte[]
     * @param szContent byte[]
     * @return boolean
     */
    public boolean SetMSG_TXTPack(byte[] szVoipNo_Rec, byte[]  szSendTime, byte[]   szContent)
    {

        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        m_param = new MyParam();
        byte[] szData = null;
        int loop_index = 1;
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo;
        byte[] zerobyte = new byte[64];
        try
        {

            if (szContent.length > 1024)
            {
                byte[] tmp_szConten = null;
                v_SeqNo = m_param.getSequenceNo();

                if ( (szContent.length % 1024) != 0)
                {
                    iTotalNum = szContent.length / 1024 + 1;
                }
                else
                {
                    iTotalNum = szContent.length / 1024;
                }
                for (int loop_idx = 1;
                      loop_idx <= iTotalNum;
                      loop_idx++)
                {
                    if ( (szContent.length - (1024 * loop_idx)) < 0)
                    {
                        tmp_szConten = new byte[szContent.length % 1024];

                        System.arraycopy(szContent,
                                        (1024 * (loop_idx - 1)),
                                         tmp_szConten,
                                                 0,
                                                 szContent.length % 1024);
                    }
                    else
                    {
                        tmp_szConten = new byte[1024];
                        System.arraycopy(szContent,
                                        (1024 * (loop_idx - 1)),
                                         tmp_szConten,
                                                 0,
                                                 1024);
                    }
                    baos_data = new ByteArrayOutputStream();
                    os_data = new DataOutputStream(baos_data);

                    byte[] szVoipNo = m_param.getVoipNo().getBytes();
                    os_data.write(szVoipNo);
                    if ( (32 - szVoipNo.length) > 0)
                    {
                        os_data.write(zerobyte, 0, (32 - szVoipNo.length));
                    }


                    os_data.write(szVoipNo_Rec);
                    if ( (32 - szVoipNo_Rec.length) > 0)
                    {
                        os_data.write(zerobyte, 0, (32 - szVoipNo_Rec.length));
                    }

                    os_data.write(szSendTime);
                    if ( (15 - szSendTime.length) > 0)
                    {
                        os_data.write(zerobyte, 0, (15 - szSendTime.length));
                    }

                    os_data.write(tmp_szConten);

                    if ( (1024 - tmp_szConten.length) > 0)
                    {
                        for (loop_index = 1; loop_index <= (1024 - tmp_szConten.length);
                             loop_index++)
                        {
                            os_data.writeByte(0);
                        }
                    }
                    baos_data.flush();
                    baos_data.close();
                    szData = baos_data.toByteArray();
                    baos_data = null;
                    os_data = null;

                    Set_Pack_head(szData, (byte)10, (byte)0, v_SeqNo, iTotalNum, loop_idx, "", 0);

                }
            }
            else
            {
                baos_data = new ByteArrayOutputStream();
                os_data = new DataOutputStream(baos_data);

                byte[] szVoipNo = m_param.getVoipNo().getBytes();
                os_data.write(szVoipNo);
                if ( (32 - szVoipNo.length) > 0)
                {
                    os_data.write(zerobyte, 0, (32 - szVoipNo.length));
                }

                os_data.write(szVoipNo_Rec);
                if ( (32 - szVoipNo_Rec.length) > 0)
                {
                    os_data.write(zerobyte, 0,
                                  (32 - szVoipNo_Rec.length));
                }

                os_data.write(szSendTime);
                if ( (15 - szSendTime.length) > 0)
                {
                    os_data.write(zerobyte, 0, (15 - szSendTime.length));
                }

                os_data.write(szContent);
                if ( (1024 - szContent.length) > 0)
                {
                    for (loop_index = 1; loop_index <= (1024 - szContent.length);
                         loop_index++)
                    {
                        os_data.writeByte(0);
                    }
                }
                baos_data.flush();
                baos_data.close();
                szData = baos_data.toByteArray();
                baos_data = null;
                os_data = null;

                v_SeqNo = m_param.getSequenceNo();
                Set_Pack_head(szData, (byte)10, (byte)0, v_SeqNo, iTotalNum, iCurrNo, "", 0);
            }
        }
        catch (IOException ex)
        {
        }
        return (true);
    }

    /**
     * 创建聊天组
     *
     * @param szCmdType byte[]
     * @param szChatID byte[]
     * @param szdataVal byte[]
     * @param szVoipNoList byte[]
     * @return boolean
     */
    public boolean SetSP_CHATGROUP_NEWPack(byte[] szCmdType, byte[] szChatID,  byte[] szdataVal , byte[]  szVoipNoList)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        byte[] szData = null;
        int loop_index = 0;
        boolean ret_b = true;
        m_param = new MyParam();
        byte[] zerobyte = new byte[64];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);


            os_data.write(szCmdType);


            os_data.write(szChatID);
            if ( (33 - szChatID.length) > 0)
            {
                os_data.write(zerobyte, 0, (33 - szChatID.length));
            }


            byte[] szVoipNo = m_param.getVoipNo().getBytes();
            os_data.write(szVoipNo);
            if ( (12 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0, (12 - szVoipNo.length));
            }
            os_data.write(szdataVal);
            if ( (32 - szdataVal.length) > 0)
            {
                os_data.write(zerobyte, 0, (32 - szdataVal.length));
            }

            os_data.write(szVoipNoList);
            if ( (512 - szVoipNoList.length) > 0)
            {
                for (loop_index = 1; loop_index <= (512 - szVoipNoList.length);
                             loop_index++)
                {
                    os_data.writeByte(0);
                }
            }

            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
        }
        catch (IOException ex)
        {
        }
        int iTotalNum = 1;
        int iCurrNo = 0;
        int v_SeqNo = m_param.getSequenceNo();
        Set_Pack_head(szData, (byte)10, (byte)10, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);

    }

	//通用地址列表查询
    public boolean SetQUERY_ADDRLISTPack()
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        m_param = new MyParam();
        byte[] szData = null;
        int iTotalNum = 1;
        int iCurrNo = 0;
        byte[] zerobyte = new byte[72];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            byte[] szVoipNo = m_param.getAccountNo().getBytes();
            os_data.write(szVoipNo);
            if ( (32 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0, (32 - szVoipNo.length));
            }

            byte[] szextno = m_param.getExtNo().getBytes();
            os_data.write(szextno);
            if ( (6 - szextno.length) > 0)
            {
                os_data.write(zerobyte, 0, (6 - szextno.length));
            }

            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }

        int v_SeqNo = m_param.getSequenceNo();
		Set_Pack_head(szData, (byte)6, (byte)2, v_SeqNo, iTotalNum, iCurrNo, "", 0);

        return (true);
    }

    public boolean SetQUERY_PERSONDATAINFOPack(byte[] szVoipNo)
    {
        ByteArrayOutputStream baos_data = null;
        DataOutputStream os_data = null;
        m_param = new MyParam();
        byte[] szData = null;
        int iTotalNum = 1;
        int iCurrNo = 0;
        byte[] zerobyte = new byte[72];
        try
        {
            baos_data = new ByteArrayOutputStream();
            os_data = new DataOutputStream(baos_data);

            os_data.write(szVoipNo);
            if ( (12 - szVoipNo.length) > 0)
            {
                os_data.write(zerobyte, 0, (12 - szVoipNo.length));
            }

            os_data.writeInt(222);

            baos_data.flush();
            baos_data.close();
            szData = baos_data.toByteArray();
            baos_data = null;
            os_data = null;
        }
        catch (IOException ex)
        {
        }

        int v_SeqNo = m_param.getSequenceNo();
		Set_Pack_head(szData, (byte)6, (byte)22, v_SeqNo, iTotalNum, iCurrNo, "", 0);

        return (true);
    }

	public boolean ParseGW_PUBLISH_STATUS(){

	    m_param = new MyParam();
		boolean ret_b = true;

        int idx1 = 0;
        int idx2 = 0;
        String voipno = null;
        String status = null;
        String CrmSubmitString = null;
        if (data == null)
        {
            return (ret_b);
        }
        mc2Des myDes = new mc2Des();
        byte[] rawData;

        int returnType = -2;
        returnType = myDes.DecodeInfo(m_param.getCurrentChallenge(), data,
                                      data.length);

        if (returnType == 0)
        {
            rawData = myDes.szDecodeInfo;
        }
        else
        {
            rawData = null;
            System.err.println("PUBLISH_STATUS decode error");
        }
        if (rawData == null)
        {
            return (ret_b);
        }

        ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
        DataInputStream is_data = new DataInputStream( (bais_data));
        try
        {
            byte[] Tmp_rawData = new byte[rawData.length];
            is_data.readFully(Tmp_rawData);
            String Tmp_szVoipStatLst = new String(Tmp_rawData);
            Tmp_szVoipStatLst = Tmp_szVoipStatLst.trim();
            // 状态列表格式: voipno:status,voipno:status,...
            idx1 = Tmp_szVoipStatLst.indexOf(",");
            while (idx1 > 0)
            {
                idx2 = Tmp_szVoipStatLst.indexOf(":");
                if (idx2 > 0)
                {
                    voipno = Tmp_szVoipStatLst.substring(0, idx2);
                    status = Tmp_szVoipStatLst.substring(idx2 + 1, idx1);
                    Tmp_szVoipStatLst = Tmp_szVoipStatLst.substring(idx1,
                            Tmp_szVoipStatLst.length());
                    idx1 = Tmp_szVoipStatLst.indexOf(",");
                    try
                    {
                        if (MyParam.JSObjectType == 1)
                        {
                            CrmSubmitString =
                                    new StringBuilder(String.valueOf(String.
                                            valueOf(m_param.getCrm_URL())))
                                    .append("?Action=Publish_Status&voipno=").
                                    append(URLEncoder.encode(voipno, "UTF-8")).append(
                                            "&status=").append(URLEncoder.encode(status, "UTF-8")).
                                    toString();
                            JSObject.getWindow(m_param.getApplet()).eval(
                                    new StringBuilder(String.valueOf(String.
                                    valueOf("javascript::window.open(")))
                                    .append(
                                            CrmSubmitString).append(")").toString());

                        }
                    }
                    catch (Exception ex)
                    {
                        System.err.println(new StringBuilder(String.valueOf(String.
                                valueOf("Error +ex1="))).append(ex.toString())
                                           .append(
                                                   " CrmSubmitString=").
                                           append(CrmSubmitString).toString());

                    }
                }
            }
            idx2 = Tmp_szVoipStatLst.indexOf(":");
            if (idx2 > 0)
            {
                voipno = Tmp_szVoipStatLst.substring(0, idx2);
                status = Tmp_szVoipStatLst.substring(idx2 + 1,
                        Tmp_szVoipStatLst.length());
                try
                {
                    if (MyParam.JSObjectType == 1)
                    {
                        CrmSubmitString =
                                new StringBuilder(String.valueOf(String.
                                        valueOf(m_param.getCrm_URL())))
                                .append("?Action=Publish_Status&voipno=").
                                append(URLEncoder.encode(voipno, "UTF-8")).append(
                                        "&status=").append(URLEncoder.encode(status, "UTF-8")).
                                toString();
                        JSObject.getWindow(m_param.getApplet()).eval(
                                new StringBuilder(String.valueOf(String.
                                valueOf("javascript::window.open(")))
                                .append(
                                        CrmSubmitString).append(")").toString());

                    }
                }
                catch (Exception ex)
                {
                    System.err.println(new StringBuilder(String.valueOf(String.
                            valueOf("Error +ex2="))).append(ex.toString())
                                       .append(
                                               " CrmSubmitString=").
                                       append(CrmSubmitString).toString());

                }
            }
            bais_data.close();
        }
        catch (IOException ex)
        {
            ret_b = false;
        }
        return (ret_b);
    }
		
}
