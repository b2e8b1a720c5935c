/*
 * Holds the client's process-wide session state as static fields: credentials, login results, call
 * parties, agent settings and two ID counters. Every instance getter reads a static and every
 * setter writes one through this, so all MyParam objects share the same values and a change made
 * through one is seen by all. The protocol command, sub-command, reason, number-state and
 * field-length constants are instance finals with package access, so code reaches them through a
 * MyParam object. getSequenceNo and getUniqueID each advance a shared static counter that wraps to
 * a fixed start value.
 */
package com.zalrolia;

import java.applet.Applet;

public class MyParam {
	// ----------------------------本地参数区----------------------------//
	/**
	 * 当前Applet引用，注意该值可能为空
	 */
	public static Applet m_current;

	/**
	 * 是否运行中
	 */
	public static boolean isRunning;
	/**
	 * Null until setCurrentChallenge runs; the getter returns the stored array itself.
	 */
	public static byte[] CurrentChallenge = null;

	/**
	 * Crm登陆用地址
	 */
	public static String Crm_URL = "http://localhost:8080/1.jsp";

	/**
	 * AccountNo是系统主要识别编号
	 */
	public static String AccountNo = "";

	/**
	 * 分机号
	 */
	public static String ExtNo = "";

	/**
	 * 登陆密码
	 */
	public static String Password = "";

	/**
	 * Voip业务号码
	 */
	public static String VoipNo = "";
	/**
	 * 版本号
	 */
	public static short iVersion = 0x1011;

	/**
	 * 复合包sequerId，(0x10000-0x8FFFFF)
	 */
	public static int giSequenceID = 0x10000;
	/**
	 * 保存当前最大id号
	 */
	public static int giUniqueID = 0x4000;
	/**
	 * Starts at 0. In this class only setgLastPackTime writes it, but as a public static it can
	 * also be assigned directly.
	 */
	public static long gLastPackTime;
	// ---------------------------------end------------------------------//

	/**
	 * 结果
	 */
	public static int iResult;

	/**
	 * 账户余额
	 */
	public static int iBalance;
	/**
	 * A byte flag like bRecUser and bMultiCallUser; all three start at 0 until their setters run.
	 */
	public static byte bFaxUser;
	/**
	 * 录音用户标志
	 */
	public static byte bRecUser;

	/**
	 * 用户具备的多方通话权限
	 */
	public static byte bMultiCallUser;

	/**
	 * 返回信息
	 */
	public static String szInfo;

	/**
	 * 登陆标志
	 */
	public static byte loginFlag;

	/**
	 * 服务号码
	 */
	public static String szServiceTel;

	/**
	 * 主叫
	 */
	public static String szCaller;

	/**
	 * 被叫
	 */
	public static String szCallee;

	/**
	 * 呼叫类型
	 */
	public static int serviceType;

	/**
	 * 用户类别
	 */
	public static int iUserType;

	/**
	 * 业务开通情况
	 */
	public static int iUpType;
	/**
	 * Starts false until setbACDLogin(true).
	 */
	public static boolean bACDLogin;

	/**
	 * 是否收到登陆信息
	 */
	public static boolean bHaveRecvLoginInfo;

	// ------------------分析协议的序号------------------------------

	final byte CMD_SP_GW_SESSION = 0x00; // 服务器和网关交互
	/**
	 * Sub-command values restart at 0x00 in each command group, so a sub-command only has meaning
	 * together with its CMD_ value; SUBCMD_SP_CODE_CHALLENGE and SUBCMD_CALLOUT are both 0x00.
	 */
	final byte SUBCMD_SP_CODE_CHALLENGE = 0x00; // 服务器质询
	final byte SUBCMD_SP_LOGIN = 0x01; // 登录
	final byte SUBCMD_SP_LOGIN_RESULT = 0x02; // 登录回应
	final byte SUBCMD_SP_LOGOUT = 0x03; // 登出
	final byte SUBCMD_SP_LOGOUT_RESULT = 0x04; // 登出回应
	final byte SUBCMD_SP_LOGOUT_FORCED = 0x05; // 强制下线通知

	/**
	 * Command group codes here run from 0x00 to 0x0b in steps of one, except the short-message
	 * group at 0xA0.
	 */
	final byte CMD_CALL_FUNC = 0x01; // 通话类
	final byte SUBCMD_CALLOUT = 0x00; // 服务器呼叫用户
	final byte SUBCMD_CALLOUT_RESULT = 0x01; // 回应
	final byte SUBCMD_CALL_CDR = 0x02; // 通知呼叫结束
	final byte SUBCMD_TRANSFER = 0x03; // 服务器通知客户呼叫转移
	final byte SUBCMD_TRANSFER_RESULT = 0x04; // 回应
	final byte SUBCMD_HANGOFF = 0x05; // 挂断
	final byte SUBCMD_HANGOFF_RESULT = 0x06; // 回应
	final byte SUBCMD_REFUSE = 0x07; // 拒接
	final byte SUBCMD_REFUSERESULT = 0x08; // 回应
	final byte SUBCMD_CALLIN = 0x09; // 来电
	final byte SUBCMD_CALLIN_RECV = 0x0a; // 来电接收
	final byte SUBCMD_ACD_HANGOFF = 0x0b; // ACD 话终
	/**
	 * The multi-call sub-commands that follow number from 0x00 again, like every other group.
	 */
	final byte CMD_MULTI_CALL = 0x02; // 多方通信
	final byte SUBCMD_MULTI_CALL = 0x00; // 发起/列表
	final byte SUBCMD_MULTI_CALL_RESULT = 0x01; // 多方回应
	final byte SUBCMD_ADD_MEMBER = 0x02; // 添加多方成员
	final byte SUBCMD_ADD_MEMBER_RESULT = 0x03; // 控制多方成员回应
	final byte SUBCMD_KICK_MEMBER = 0x04; // 多方通信中踢出成员
	final byte SUBCMD_KICK_MEMBER_RESULT = 0x05; // 多方通信中控制成员回应
	final byte SUBCMD_MEMBER_STATUS = 0x06; // 多方成员状态
	final byte SUBCMD_SET_MEMBER_ABILITY = 0x07; // 设置多方中通话人员可发送控制权
	final byte SUBCMD_SET_MEMBER_ABILITY_RESULT = 0x08; // 权限回应
	final byte SUBCMD_ACD_ADD_MEMBER = 0x09; // 请求话务服务器加入会议
	final byte SUBCMD_ACD_ADD_MEMBER_RESULT = 0x0a; // 请求加入会议回应
	/**
	 * Continues the multi-call numbering at 0x0b after the 0x0a ACD add-member result.
	 */
	final byte SUBCMD_ACD_SET_MEMBER_ABILITY = 0x0b;
	// 监听协议定义---------------------------
	final byte SUBCMD_REQ_LISTEN_AGENT = 0x1D; // 监听请求
	/**
	 * The listen pair 0x1D/0x1E lies above a gap: this class defines no multi-call sub-command
	 * from 0x0c to 0x1c.
	 */
	final byte SUBCMD_RES_LISTEN_AGENT = 0x1E;

	final byte CMD_FAX_FUNC = 0x03; // 传真类
	final byte SUBCMD_TRANSFER_TO_FAX = 0x00; // 服务器呼叫使用传真
	final byte SUBCMD_TRANSFER_TO_FAX_RESULT = 0x01; // 回应
	final byte SUBCMD_SP_SEND_FAX = 0x02; // 发送传真
	final byte SUBCMD_SP_SEND_FAX_RESULT = 0x03; // 回应

	final byte CMD_VOICE_FUNC = 0x04; // 语音类
	final byte SUBCMD_RECORD_CALL = 0x00; // 录音
	final byte SUBCMD_RECORD_CALL_RESULT = 0x01; // 回应
	final byte SUBCMD_STOP_RECORD = 0x02; // 停止录音
	final byte SUBCMD_STOP_RECORD_RESULT = 0x03; // 回应

	/**
	 * No sub-commands are defined for this group in this class.
	 */
	final byte CMD_VIDEO_FUNC = 0x05; // 视频类

	final byte CMD_DB_FUNC = 0x06; // 数据类
	/**
	 * Requests here take even values and their results the next odd value, e.g. SAVE_ADDRLIST 0x00
	 * and its result 0x01. The extra result-data code 0x1a shifts the pairing, so the chat-group
	 * and category queries start on odd values, 0x1b and 0x1d.
	 */
	final byte SUBCMD_SP_SAVE_ADDRLIST = 0x00;
	final byte SUBCMD_SP_SAVE_ADDRLIST_RESULT = 0x01;
	final byte SUBCMD_SP_QUERY_ADDRLIST = 0x02;
	final byte SUBCMD_SP_QUERY_ADDRLIST_RESULT = 0x03;
	final byte SUBCMD_SP_SAVE_PERSONINFO = 0x04;
	final byte SUBCMD_SP_SAVE_PERSONINFO_RESULT = 0x05;
	final byte SUBCMD_SP_QUERY_PERSONINFO = 0x06;
	final byte SUBCMD_SP_QUERY_PERSONINFO_RESULT = 0x07;
	final byte SUBCMD_SP_Delete = 0x08;
	final byte SUBCMD_SP_Delete_Result = 0x09;
	final byte SUBCMD_SP_Edit = 0x0a;
	final byte SUBCMD_SP_Edit_Result = 0x0b;
	final byte SUBCMD_SP_QUERY_CONF_CDR = 0x0c;
	final byte SUBCMD_SP_QUERY_CONF_CDR_RESULT = 0x0d;
	final byte SUBCMD_SP_SETEXTNO = 0x0e;
	final byte SUBCMD_SP_SETEXTNO_RESULT = 0x0f;
	final byte SUBCMD_SP_QUERYEXTNO = 0x10;
	final byte SUBCMD_SP_QUERYEXTNO_RESULT = 0x11;
	final byte SUBCMD_SP_QUERYBINDNO = 0x12;
	final byte SUBCMD_SP_QUERYBINDNO_RESULT = 0x13;
	final byte SUBCMD_SP_QUERYCALLLONG = 0x14;
	final byte SUBCMD_SP_QUERYCALLLONG_RESULT = 0x15;
	final byte SUBCMD_SP_QUERY_PERSONDATAINFO = 0x16;
	/**
	 * Keeps the 0x16/0x17 request/result pairing even though this result uses the GW prefix.
	 */
	final byte SUBCMD_GW_QUERY_PERSONINFO_RESULT = 0x17;
	final byte SUBCMD_SP_QUERY_UERANDCOMP = 0x18;
	final byte SUBCMD_GW_QUERY_UERANDCOMP_RESULT = 0x19;
	final byte SUBCMD_GW_QUERY_UERANDCOMP_RESULTDATA = 0x1a;
	final byte SUBCMD_SP_QUERYCHATGROUP = 0x1b;
	final byte SUBCMD_SP_QUERYCHATGROUP_RESULT = 0x1c;
	final byte SUBCMD_SP_QUERYCATEGORY = 0x1d;
	final byte SUBCMD_SP_QUERYCATEGORY_RESULT = 0x1e;
	/**
	 * Numbering jumps from 0x1e to 0x30 for the client address-list pair.
	 */
	final byte SUBCMD_SP_QRY_CLIENT_ADDR_LIST = 0x30;
	final byte SUBCMD_SP_QRY_CLIENT_ADDR_LIST_RESULT = 0x31;

	final byte CMD_PUSH_FUNC = 0x07; // 推送类
	/**
	 * The push group defines two sub-commands, 0x00 and 0x01, and no results.
	 */
	final byte SUBCMD_GW_PUSH_INFO = 0x00;
	final byte SUBCMD_GW_PUSH_SYS_INFO = 0x01;

	final byte CMD_OTHER_FUNC = 0x08; // 其他类
	final byte SUBCMD_SP_GW_HEART_BEAT = 0x00; // 心跳
	/**
	 * The other-functions group pairs heart beat 0x00 with echo 0x01.
	 */
	final byte SUBCMD_SP_GW_ECHO = 0x01;

	/**
	 * The cast is needed because 0xA0 is 160, above the byte maximum of 127; the stored byte is
	 * -96, so an int field holding 160, such as bCmd in the packet classes, equals it only after
	 * masking with 0xFF.
	 */
	final byte CMD_SHORT_MESSAGE_FUNC = (byte) 0xA0; // 短信类
	final byte SUBCMD_SEND_SHORT_MESSAGE = 0x00;
	final byte SUBCMD_SEND_SHORT_MESSAGE_RESULT = 0x01;
	final byte SUBCMD_SEND_MULTI_SM = 0x02;
	final byte SUBCMD_SEND_MULTI_SM_RESULT = 0x03;
	final byte SUBCMD_RECV_SHORT_MESSAGE = 0x04;

	/**
	 * Result reason codes, one byte each, from success at 0x00 to other error at 0x07; they belong
	 * to no command group.
	 */
	final byte RSN_SUCC = 0x00;
	final byte RSN_NO_RESOUCE = 0x01;
	final byte RSN_TEL_BUSY = 0x02;
	final byte RSN_TEL_NO_ANSWER = 0x03;
	final byte RSN_SWITCH_BUSY = 0x04;
	final byte RSN_NO_FEE = 0x05;
	final byte RSN_ACCOUNT_NOT_ACTIVE = 0x06;
	final byte RSN_OTHER_ERROR = 0x07;

	final byte CMD_STATE_FUNC = 0x09; // 状态类
	/**
	 * State requests and their replies alternate, e.g. system-state request 0x05 and system state
	 * 0x06.
	 */
	final byte SUBCMD_REQUESTCALL_STATE = 0x00;
	final byte SUBCMD_RET_CALL_STATE = 0x01;
	final byte SUBCMD_REPORT_CALL_STATE = 0x02;
	final byte SUBCMD_REQUEST_CONF_STATE = 0x03;
	final byte SUBCMD_CONF_STATE = 0x04;
	final byte SUBCMD_REQUEST_SYS_STATE = 0x05;
	final byte SUBCMD_SYS_STATE = 0x06;
	final byte SUBCMD_REQUEST_RES_STATE = 0x07;
	final byte SUBCMD_RESOURSE_STATE = 0x08;

	final byte CMD_IM_FUNC = 0x0a; // 即时消息类
	/**
	 * IM sub-commands run 0x00 to 0x18 with no gaps.
	 */
	final byte SUBCMD_MSG_TXT = 0x00;
	final byte SUBCMD_MSG_FILE = 0x01;
	final byte SUBCMD_REQ_CHAT_SESSION = 0x02;
	final byte SUBCMD_FINISH_CHAT_SESSION = 0x03;
	final byte SUBCMD_SP_QUERY_STATUS_IP = 0x04;
	final byte SUBCMD_SP_QUERY_STATUS_IP_RESULT = 0x05;
	final byte SUBCMD_SP_UPDATE_STATUS = 0x06;
	final byte SUBCMD_SP_SUBSCRIBE_STATUS_IP = 0x07;
	final byte SUBCMD_GW_PUBLISH_STATUS = 0x08;
	final byte SUBCMD_GW_PUBLISH_IP = 0x09;
	final byte SUBCMD_SP_HANDLE_BLACKLIST = 0x0a;
	final byte SUBCMD_SP_HANDLE_BLACKLIST_RESULT = 0x0b;
	final byte SUBCMD_SP_REQ_CHAT_FUNC = 0x0c;
	final byte SUBCMD_SP_REQ_CHAT_FUNC_RESULT = 0x0d;
	final byte SUBCMD_SP_CHATGROUP_NEW = 0x0e;
	final byte SUBCMD_SP_CHATGROUP_START = 0x0f;
	final byte SUBCMD_SP_CHATGROUP_ADD = 0x10;
	final byte SUBCMD_SP_CHATGROUP_EXIT = 0x11;
	final byte SUBCMD_SP_CHATGROUP_DATA = 0x12;
	final byte SUBCMD_GW_CHATGROUP_DATA = 0x13;
	final byte SUBCMD_SP_CHATGROUP_MOD = 0x14;
	final byte SUBCMD_SP_QUERY_GRP_STATE = 0x15;
	final byte SUBCMD_SP_QUERY_GRP_STATE_RESULT = 0x16;
	final byte SubCmd_SP_inputState = 0x17;
	final byte SUBCMD_SP_WRITE_SHARELOG = 0x18;

	final byte CMD_ACDS_FUNC = 0x0b; // 坐席类
	/**
	 * Agent events take 0x13 to 0x1f plus 0x5f.
	 */
	final byte EVT_AGENT_STATE_CHANGE = 0x13;
	final byte EVT_CALL_COME_IN = 0x14;
	final byte EVT_CALL_COME_OUT = 0x15;
	final byte EVT_CALL_RINGING = 0x16;
	final byte EVT_CALL_ANSWER = 0x17;
	final byte EVT_CALL_FAILED = 0x1b;
	final byte EVT_CALL_TIMEOUT = 0x1c;
	final byte EVT_AGENT_ANSWER = 0x1d;
	final byte EVT_CALL_DROPED = 0x1e;
	final byte EVT_CALL_HANGNO = 0x1f;
	final byte EVT_IDLE_NUMBERS = 0x5f;
	/**
	 * Agent requests take odd values and their responses the next even value, 0x01/0x02 through
	 * 0x11/0x12; hold and retrieve continue the pattern at 0x23 to 0x26.
	 */
	final byte REQ_AGENT_LOGIN = 0x01;
	final byte RES_AGENT_LOGIN = 0x02;
	final byte REQ_AGENT_LOGOUT = 0x03;
	final byte RES_AGENT_LOGOUT = 0x04;
	final byte REQ_AGENT_BUSY = 0x05;
	final byte RES_AGENT_BUSY = 0x06;
	final byte REQ_AGENT_IDLE = 0x07;
	final byte RES_AGENT_IDLE = 0x08;
	final byte REQ_AGENT_LISTEN = 0x09;
	final byte RES_AGENT_LISTEN = 0x0a;
	final byte REQ_AGENT_INSERT = 0x0b;
	final byte RES_AGENT_INSERT = 0x0c;
	final byte REQ_AGENT_SUPHUNGUP = 0x0d;
	final byte RES_AGENT_SUPHUNGUP = 0x0e;
	final byte REQ_QUERY_AGENT_LIST = 0x0f;
	final byte RES_QUERY_AGENT_LIST = 0x10;
	final byte REQ_QUERY_AGENT_STATE = 0x11;
	final byte RES_QUERY_AGENT_STATE = 0x12;
	final byte REQ_AGENT_HOLD = 0x23;
	final byte RES_AGENT_HOLD = 0x24;
	final byte REQ_AGENT_RETRIEVE = 0x25;
	final byte RES_AGENT_RETRIEVE = 0x26;
	final byte REQ_QUERY_CALLIN_LIST = 0x18;
	final byte RES_QUERY_CALLIN_LIST = 0x19;
	final byte EVT_HEART_BEET = 0x1a;
	final byte REQ_LEAVE_REASON = 0x1b;
	final byte RES_LEAVE_REASON = 0x1c;

	// 号码状态
	final byte NUMBER_STATE_UNKNOWN = 0x00;
	/**
	 * Number states run in steps of one from unknown at 0x00 to canceled at 0x0d.
	 */
	final byte NUMBER_STATE_DIALING = 0x01;
	final byte NUMBER_STATE_RING = 0x02;
	final byte NUMBER_STATE_ANSWERED = 0x03;
	final byte NUMBER_STATE_ASIGN = 0x04;
	final byte NUMBER_STATE_TALK = 0x05;
	final byte NUMBER_STATE_DROPPED = 0x06;
	final byte NUMBER_STATE_DIALFAILED = 0x07;
	final byte NUMBER_STATE_NOANSWER = 0x08;
	final byte NUMBER_STATE_NOTTALK = 0x09;
	final byte NUMBER_STATE_NOTASIGN = 0x0a;
	final byte NUMBER_STATE_TIMEOUT = 0x0b;
	final byte NUMBER_STATE_TRYOVER = 0x0c;
	final byte NUMBER_STATE_CANCELED = 0x0d;

	// 字段长度
	final byte M_AGENT_ID_LEN = 5;
	/**
	 * These three lengths, 24, 20 and the agent ID length of 5 above, all fit in a byte, as does
	 * the 64 below.
	 */
	final byte M_TELNUM_LEN = 24;
	final byte M_TIME_LEN = 20;
	final byte M_ERRMSG_LEN = 64;
	/**
	 * From here the lengths are int because 1000, 1200, 512 and 1024 exceed the byte maximum of
	 * 127.
	 */
	final int M_NUMBERS_LEN = 1000;
	final int M_AGENTLIST_LEN = 1200;
	final int M_REASONCODE_LEN = 512;
	final int M_DATA_LEN = 1024;
	/**
	 * Starts at 4 and is shared by every instance.
	 */
	public static int mAgentstate = 4;

	/**
	 * Writing through this still sets the static field, so the new state is seen by every MyParam
	 * object and by code reading MyParam.mAgentstate directly.
	 */
	public void setAgentstate(int agentstate) {
		this.mAgentstate = agentstate;
	}

	public int getAgentstate() {
		return mAgentstate;
	}

	public void setisRunning(boolean bIsRunning) {
		this.isRunning = bIsRunning;
	}

	/**
	 * Returns false until setisRunning(true) has been called on any instance.
	 */
	public boolean getisRunning() {
		return this.isRunning;
	}

	/**
	 * Stores the caller's array without copying, so later writes to that array show through
	 * getCurrentChallenge.
	 */
	public void setCurrentChallenge(byte[] sCurrentChallenge) {
		this.CurrentChallenge = sCurrentChallenge;
	}

	public byte[] getCurrentChallenge() {
		return CurrentChallenge;
	}

	/**
	 * Replaces the default login address for all instances at once.
	 */
	public void setCrm_URL(String sCrm_URL) {
		this.Crm_URL = sCrm_URL;
	}

	public String getCrm_URL() {
		return Crm_URL;
	}

	public void setAccountNo(String sAccountNo) {
		this.AccountNo = sAccountNo;
	}

	/**
	 * Starts as the empty string rather than null, as do ExtNo, Password and VoipNo.
	 */
	public String getAccountNo() {
		return AccountNo;
	}

	public void setExtNo(String sExtNo) {
		this.ExtNo = sExtNo;
	}

	public String getExtNo() {
		return ExtNo;
	}

	public void setPassword(String sPassword) {
		this.Password = sPassword;
	}

	public String getPassword() {
		return Password;
	}

	public void setVoipNo(String sVoipNo) {
		this.VoipNo = sVoipNo;
	}

	public String getVoipNo() {
		return VoipNo;
	}

	public void setiBalance(int Balance) {
		this.iBalance = Balance;
	}

	/**
	 * Returns 0 until setiBalance runs.
	 */
	public int getiBalance() {
		return iBalance;
	}

	public void setApplet(Applet current) {
		this.m_current = current;
	}

	/**
	 * Returns null until setApplet is called, and again if null is passed to it.
	 */
	public Applet getApplet() {
		return m_current;
	}

	public void setbFaxUser(byte isFaxUser) {
		this.bFaxUser = isFaxUser;
	}

	public byte getbFaxUser() {
		return bFaxUser;
	}

	public void setbRecUser(byte isRecUser) {
		this.bRecUser = isRecUser;
	}

	public byte getbRecUser() {
		return bRecUser;
	}

	public void setbMultiCallUser(byte isMultiCallUser) {
		this.bMultiCallUser = isMultiCallUser;
	}

	public byte getbMultiCallUser() {
		return bMultiCallUser;
	}

	public void setszInfo(String sInfo) {
		this.szInfo = sInfo;
	}

	/**
	 * Returns null until set; szServiceTel, szCaller and szCallee also start null, unlike
	 * AccountNo.
	 */
	public String getszInfo() {
		return szInfo;
	}

	public void setiResult(int Result) {
		this.iResult = Result;
	}

	public int getiResult() {
		return iResult;
	}

	public void setloginFlag(byte bloginFlag) {
		this.loginFlag = bloginFlag;
	}

	/**
	 * A byte that starts at 0 until setloginFlag runs.
	 */
	public byte getloginFlag() {
		return loginFlag;
	}

	public void setszServiceTel(String sInfo) {
		this.szServiceTel = sInfo;
	}

	public String getszServiceTel() {
		return szServiceTel;
	}

	public void setszCaller(String sInfo) {
		this.szCaller = sInfo;
	}

	public String getszCaller() {
		return szCaller;
	}

	public void setszCallee(String sInfo) {
		this.szCallee = sInfo;
	}

	public String getszCallee() {
		return szCallee;
	}

	public void setserviceType(int iInfo) {
		this.serviceType = iInfo;
	}

	public int getserviceType() {
		return serviceType;
	}

	public void setiUserType(int iInfo) {
		this.iUserType = iInfo;
	}

	public int getiUserType() {
		return iUserType;
	}

	public void setiUpType(int iInfo) {
		this.iUpType = iInfo;
	}

	public int getiUpType() {
		return iUpType;
	}

	public void setbACDLogin(boolean iInfo) {
		this.bACDLogin = iInfo;
	}

	public boolean getbACDLogin() {
		return bACDLogin;
	}

	/**
	 * Replaces the default version value for every instance.
	 */
	public void setiVersion(short iInfo) {
		this.iVersion = iInfo;
	}

	public short getiVersion() {
		return iVersion;
	}

	public void setgLastPackTime(long iInfo) {
		this.gLastPackTime = iInfo;
	}

	public long getgLastPackTime() {
		return gLastPackTime;
	}

	public void setbHaveRecvLoginInfo(boolean bInfo) {
		this.bHaveRecvLoginInfo = bInfo;
	}

	/**
	 * Starts false until setbHaveRecvLoginInfo(true).
	 */
	public boolean getbHaveRecvLoginInfo() {
		return bHaveRecvLoginInfo;
	}

	/**
	 * 获取sequnceno，超过0x8FFFFF后重置为0x10000
	 * 
	 * @return
	 */
	int getSequenceNo() {
		// The counter is incremented before it is read, so starting from 0x10000 the first call
		// returns 0x10001, not 0x10000; the counter is static, so every instance draws from one
		// sequence.
		int sequenceID = (++giSequenceID);
		// The test runs after the increment, so the counter goes back to 0x10000 once an increment
		// carries it past 0x8FFFFF, and the call after that returns 0x10001 again.
		if (sequenceID > 0x8FFFff) {
			giSequenceID = 0x10000;
		}
		return sequenceID;
	}

	/**
	 * 获取唯一ID，超过0x10000后重置为0x4000
	 * 
	 * @return
	 */
	int getUniqueID() {
		// Same pre-increment as getSequenceNo on a separate static counter: starting from 0x4000
		// the first call returns 0x4001.
		int sequenceID = (++giUniqueID);
		// Once an increment carries the counter past 0x10000 it is set back to 0x4000, so the
		// following call returns 0x4001.
		if (sequenceID > 0x10000) {
			giUniqueID = 0x4000;
		}
		return sequenceID;
	}

	/**
	 * Separate from szCaller: setCaller writes this field and setszCaller writes szCaller, so the
	 * two can hold different values.
	 */
	public static String caller;

	public void setCaller(String sInfo) {
		this.caller = sInfo;
	}

	public String getCaller() {
		return caller;
	}

	/**
	 * Separate from szCallee in the same way that caller is separate from szCaller.
	 */
	public static String callee;

	public void setCallee(String sInfo) {
		this.callee = sInfo;
	}

	public String getCallee() {
		return callee;
	}

	/**
	 * A byte that starts at 0 until setRecordType runs.
	 */
	public static byte recordtype;

	public void setRecordType(byte sInfo) {
		this.recordtype = sInfo;
	}

	public byte getRecordType() {
		return recordtype;
	}

	/**
	 * 入参类型，默认是0
	 */

	public static int JSObjectType = 0;

	/**
	 * The parameter has the field's name and hides it, so this is needed to reach the static
	 * field; without it the parameter would be assigned to itself. The setters for transfernum,
	 * addnum, angentBusyTime and angentBusyReason rely on the same rule.
	 */
	public void setJSObjectType(int JSObjectType) {
		this.JSObjectType = JSObjectType;
	}

	public int getJSObjectType() {
		return JSObjectType;
	}

	// 转向号码
	public static String transfernum = "";

	public void setTransfernum(String transfernum) {
		this.transfernum = transfernum;
	}

	public String getTransfernum() {
		return transfernum;
	}

	// 加入的号码

	public static String addnum = "";

	public void setAddnum(String addnum) {
		this.addnum = addnum;
	}

	public String getAddnum() {
		return addnum;
	}

	// 坐席置忙的时长
	public static int angentBusyTime = 160;

	public void setAngentBusyTime(int angentBusyTime) {
		this.angentBusyTime = angentBusyTime;
	}

	public int getAngentBusyTime() {
		return angentBusyTime;
	}

	// 坐席置忙的原因
	public static int angentBusyReason = 160;

	public void setAngentBusyReason(int angentBusyReason) {
		this.angentBusyReason = angentBusyReason;
	}

	public int getAngentBusyReason() {
		return angentBusyReason;
	}
}
