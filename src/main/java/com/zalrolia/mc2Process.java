/*
 * Runs a worker thread that takes byte packets from a shared receive queue, decodes each one with
 * mc2Head, and routes it by its command byte and sub-command byte. A packet whose total count is
 * above one is acknowledged and handed on, as a ReceivQueue_data, to a shared list for another
 * consumer. Other packets are parsed here, update agent and login state in MyParam, and are
 * reported to the hosting web page, either by opening a CRM URL or by calling a named JavaScript
 * function. Most branches then queue an acknowledgement built by SetSP_ECHO_Pack onto the send
 * queue under its lock. The loop runs until MyParam's running flag reads false. The RTF text
 * helper at the end is separate from the loop.
 */
package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.locks.Lock;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import netscape.javascript.JSObject;

/**
 * Extends Thread, so the caller starts the loop with start(). The receive queue and send queue are
 * shared with other threads and are guarded by the two Lock objects passed in. The fragment list
 * is guarded by synchronizing on the list itself.
 */
public class mc2Process extends Thread {

	/**
	 * Incoming raw packets. run() reads this only while holding m_RecvLock.
	 */
	Queue<byte[]> m_ReceivQueue = null;
	Lock m_RecvLock = null;

	/**
	 * Outgoing acknowledgement packets. They are added only through SendEchoPack, which holds
	 * m_SendLock.
	 */
	Queue<byte[]> m_SendQueue = null;
	Lock m_SendLock = null;

	/**
	 * Loop flag for run(). It is set true on entry and then copied from m_param.getisRunning() at
	 * the end of each pass, so stopping is driven by MyParam, not by this field.
	 */
	boolean bIsRunning = false;
	MyParam m_param;

	/**
	 * Receives the packets whose header reports more than one part. Here they are only appended,
	 * never read back.
	 */
	private ReceivQueue_data_List m_ReceivQueue_data_List;

	/**
	 * The switch in run() matches on these constants. Command and sub-command numbers repeat
	 * across groups, so a sub-command only has meaning together with its command byte.
	 */
	final byte CMD_SP_GW_SESSION = 0;
	final byte SUBCMD_SP_CODE_CHALLENGE = 0;
	final byte SUBCMD_SP_LOGIN = 1;
	final byte SUBCMD_SP_LOGIN_RESULT = 2;
	final byte SUBCMD_SP_LOGOUT = 3;
	final byte SUBCMD_SP_LOGOUT_RESULT = 4;
	final byte SUBCMD_SP_LOGOUT_FORCED = 5;

	final byte CMD_CALL_FUNC = 1;
	final byte SUBCMD_CALLOUT = 0;
	final byte SUBCMD_CALLOUT_RESULT = 1;
	final byte SUBCMD_CALL_CDR = 2;
	final byte SUBCMD_TRANSFER = 3;
	final byte SUBCMD_TRANSFER_RESULT = 4;
	final byte SUBCMD_HANGOFF = 5;
	final byte SUBCMD_HANGOFF_RESULT = 6;
	final byte SUBCMD_REFUSE = 7;
	final byte SUBCMD_REFUSERESULT = 8;
	final byte SUBCMD_CALLIN = 9;
	final byte SUBCMD_CALLIN_RECV = 10;
	final byte SUBCMD_ACD_HANGOFF = 11;

	final byte CMD_MULTI_CALL = 2;
	final byte SUBCMD_MULTI_CALL = 0;
	final byte SUBCMD_MULTI_CALL_RESULT = 1;
	final byte SUBCMD_ADD_MEMBER = 2;
	final byte SUBCMD_ADD_MEMBER_RESULT = 3;
	final byte SUBCMD_KICK_MEMBER = 4;
	final byte SUBCMD_KICK_MEMBER_RESULT = 5;
	final byte SUBCMD_MEMBER_STATUS = 6;
	final byte SUBCMD_SET_MEMBER_ABILITY = 7;
	final byte SUBCMD_SET_MEMBER_ABILITY_RESULT = 8;
	final byte SUBCMD_ACD_ADD_MEMBER = 9;
	final byte SUBCMD_ACD_ADD_MEMBER_RESULT = 10;
	final byte SUBCMD_ACD_SET_MEMBER_ABILITY = 11;

	final byte SUBCMD_REQ_LISTEN_AGENT = 29;

	final byte SUBCMD_RES_LISTEN_AGENT = 30;

	final byte CMD_FAX_FUNC = 3;

	final byte SUBCMD_TRANSFER_TO_FAX = 0;
	final byte SUBCMD_TRANSFER_TO_FAX_RESULT = 1;
	final byte SUBCMD_SP_SEND_FAX = 2;
	final byte SUBCMD_SP_SEND_FAX_RESULT = 3;

	final byte CMD_VOICE_FUNC = 4;
	final byte SUBCMD_RECORD_CALL = 0;
	public final static byte SUBCMD_RECORD_CALL_RESULT = 1;
	final byte SUBCMD_STOP_RECORD = 2;
	public final static byte SUBCMD_STOP_RECORD_RESULT = 3;

	final byte CMD_VIDEO_FUNC = 5;

	final byte CMD_PUSH_FUNC = 7;
	final byte SUBCMD_GW_PUSH_INFO = 0;
	final byte SUBCMD_GW_PUSH_SYS_INFO = 1;

	final byte CMD_OTHER_FUNC = 8;
	final byte SUBCMD_SP_GW_HEART_BEAT = 0;
	final byte SUBCMD_SP_GW_ECHO = 1;

	/**
	 * byte is signed, so the command byte 0xA0 (160) reads back as 160 - 256 = -96, the value
	 * run() matches.
	 */
	final byte CMD_SHORT_MESSAGE_FUNC = -96;
	final byte SUBCMD_SEND_SHORT_MESSAGE = 0;
	final byte SUBCMD_SEND_SHORT_MESSAGE_RESULT = 1;
	final byte SUBCMD_SEND_MULTI_SM = 2;
	final byte SUBCMD_SEND_MULTI_SM_RESULT = 3;
	final byte SUBCMD_RECV_SHORT_MESSAGE = 4;

	/**
	 * Result reason codes, with 0 for success. run() does not switch on these values.
	 */
	final byte RSN_SUCC = 0;
	final byte RSN_NO_RESOUCE = 1;
	final byte RSN_TEL_BUSY = 2;
	final byte RSN_TEL_NO_ANSWER = 3;
	final byte RSN_SWITCH_BUSY = 4;
	final byte RSN_NO_FEE = 5;
	final byte RSN_ACCOUNT_NOT_ACTIVE = 6;
	final byte RSN_OTHER_ERROR = 7;

	final byte CMD_STATE_FUNC = 9;
	final byte SUBCMD_REQUESTCALL_STATE = 0;
	final byte SUBCMD_RET_CALL_STATE = 1;
	final byte SUBCMD_REPORT_CALL_STATE = 2;
	final byte SUBCMD_REQUEST_CONF_STATE = 3;
	final byte SUBCMD_CONF_STATE = 4;
	final byte SUBCMD_REQUEST_SYS_STATE = 5;
	final byte SUBCMD_SYS_STATE = 6;
	final byte SUBCMD_REQUEST_RES_STATE = 7;
	final byte SUBCMD_RESOURSE_STATE = 8;

	final byte CMD_IM_FUNC = 10;
	final byte SUBCMD_MSG_TXT = 0;
	final byte SUBCMD_MSG_FILE = 1;
	final byte SUBCMD_REQ_CHAT_SESSION = 2;
	final byte SUBCMD_FINISH_CHAT_SESSION = 3;
	final byte SUBCMD_SP_QUERY_STATUS_IP = 4;
	final byte SUBCMD_SP_QUERY_STATUS_IP_RESULT = 5;
	final byte SUBCMD_SP_UPDATE_STATUS = 6;
	final byte SUBCMD_SP_SUBSCRIBE_STATUS_IP = 7;
	final byte SUBCMD_GW_PUBLISH_STATUS = 8;
	final byte SUBCMD_GW_PUBLISH_IP = 9;
	final byte SUBCMD_SP_HANDLE_BLACKLIST = 10;
	final byte SUBCMD_SP_HANDLE_BLACKLIST_RESULT = 11;
	final byte SUBCMD_SP_REQ_CHAT_FUNC = 12;
	final byte SUBCMD_SP_REQ_CHAT_FUNC_RESULT = 13;
	final byte SUBCMD_SP_CHATGROUP_NEW = 14;
	final byte SUBCMD_SP_CHATGROUP_START = 15;
	final byte SUBCMD_SP_CHATGROUP_ADD = 16;
	final byte SUBCMD_SP_CHATGROUP_EXIT = 17;
	final byte SUBCMD_SP_CHATGROUP_DATA = 18;
	final byte SUBCMD_GW_CHATGROUP_DATA = 19;
	final byte SUBCMD_SP_CHATGROUP_MOD = 20;
	final byte SUBCMD_SP_QUERY_GRP_STATE = 21;
	final byte SUBCMD_SP_QUERY_GRP_STATE_RESULT = 22;
	final byte SUBCMD_SP_WRITE_SHARELOG = 24;

	final byte CMD_DB_FUNC = 6;
	final byte SUBCMD_SP_SAVE_ADDRLIST = 0;
	final byte SUBCMD_SP_SAVE_ADDRLIST_RESULT = 1;
	final byte SUBCMD_SP_QUERY_ADDRLIST = 2;
	final byte SUBCMD_SP_QUERY_ADDRLIST_RESULT = 3;
	final byte SUBCMD_SP_SAVE_PERSONINFO = 4;
	final byte SUBCMD_SP_SAVE_PERSONINFO_RESULT = 5;
	final byte SUBCMD_SP_QUERY_PERSONINFO = 6;
	final byte SUBCMD_SP_QUERY_PERSONINFO_RESULT = 7;
	final byte SUBCMD_SP_Delete = 8;
	final byte SUBCMD_SP_Delete_Result = 9;
	final byte SUBCMD_SP_Edit = 10;
	final byte SUBCMD_SP_Edit_Result = 11;
	final byte SUBCMD_SP_QUERY_CONF_CDR = 12;
	final byte SUBCMD_SP_QUERY_CONF_CDR_RESULT = 13;
	final byte SUBCMD_SP_SETEXTNO = 14;
	final byte SUBCMD_SP_SETEXTNO_RESULT = 15;
	final byte SUBCMD_SP_QUERYEXTNO = 16;
	final byte SUBCMD_SP_QUERYEXTNO_RESULT = 17;
	final byte SUBCMD_SP_QUERYBINDNO = 18;
	final byte SUBCMD_SP_QUERYBINDNO_RESULT = 19;
	final byte SUBCMD_SP_QUERYCALLLONG = 20;
	final byte SUBCMD_SP_QUERYCALLLONG_RESULT = 21;
	final byte SUBCMD_SP_QUERY_PERSONDATAINFO = 22;
	final byte SUBCMD_GW_QUERY_PERSONINFO_RESULT = 23;
	final byte SUBCMD_SP_QUERY_UERANDCOMP = 24;
	final byte SUBCMD_GW_QUERY_UERANDCOMP_RESULT = 25;
	final byte SUBCMD_GW_QUERY_UERANDCOMP_RESULTDATA = 26;
	final byte SUBCMD_SP_QUERYCHATGROUP = 27;
	final byte SUBCMD_SP_QUERYCHATGROUP_RESULT = 28;
	final byte SUBCMD_SP_QUERYCATEGORY = 29;
	final byte SUBCMD_SP_QUERYCATEGORY_RESULT = 30;
	/**
	 * 0x30 is 48 and 0x31 is 49, so these two stay clear of the 0 to 30 run used by the other
	 * database sub-commands.
	 */
	final byte SUBCMD_SP_QRY_CLIENT_ADDR_LIST = 0x30;
	final byte SUBCMD_SP_QRY_CLIENT_ADDR_LIST_RESULT = 0x31;

	final byte CMD_ACDS_FUNC = 11;
	/**
	 * Agent events and request/response codes share the CMD_ACDS_FUNC sub-command space.
	 * REQ_LEAVE_REASON (27) and RES_LEAVE_REASON (28) have the same values as EVT_CALL_FAILED and
	 * EVT_CALL_TIMEOUT. In run()'s switch a sub-command of 27 or 28 is therefore always handled as
	 * the EVT_ case.
	 */
	final byte EVT_AGENT_STATE_CHANGE = 19;
	final byte EVT_CALL_COME_IN = 20;
	final byte EVT_CALL_COME_OUT = 21;
	final byte EVT_CALL_RINGING = 22;
	final byte EVT_CALL_ANSWER = 23;
	final byte EVT_CALL_FAILED = 27;
	final byte EVT_CALL_TIMEOUT = 28;
	final byte EVT_AGENT_ANSWER = 29;
	final byte EVT_CALL_DROPED = 30;
	final byte EVT_CALL_HANGNO = 31;
	final byte EVT_IDLE_NUMBERS = 95;

	final byte REQ_AGENT_LOGIN = 1;
	final byte RES_AGENT_LOGIN = 2;
	final byte REQ_AGENT_LOGOUT = 3;
	final byte RES_AGENT_LOGOUT = 4;
	final byte REQ_AGENT_BUSY = 5;
	final byte RES_AGENT_BUSY = 6;
	final byte REQ_AGENT_IDLE = 7;
	final byte RES_AGENT_IDLE = 8;
	final byte REQ_AGENT_LISTEN = 9;
	final byte RES_AGENT_LISTEN = 10;
	final byte REQ_AGENT_INSERT = 11;
	final byte RES_AGENT_INSERT = 12;
	final byte REQ_AGENT_SUPHUNGUP = 13;
	final byte RES_AGENT_SUPHUNGUP = 14;
	final byte REQ_QUERY_AGENT_LIST = 15;
	final byte RES_QUERY_AGENT_LIST = 16;
	final byte REQ_QUERY_AGENT_STATE = 17;
	final byte RES_QUERY_AGENT_STATE = 18;
	final byte REQ_AGENT_HOLD = 35;
	final byte RES_AGENT_HOLD = 36;
	final byte REQ_AGENT_RETRIEVE = 37;
	final byte RES_AGENT_RETRIEVE = 38;
	final byte REQ_QUERY_CALLIN_LIST = 24;
	final byte RES_QUERY_CALLIN_LIST = 25;
	final byte EVT_HEART_BEET = 26;
	final byte REQ_LEAVE_REASON = 27;
	final byte RES_LEAVE_REASON = 28;

	/**
	 * Keeps references to the caller's queues, locks and fragment list, so this thread and the
	 * producer or consumer threads work on the same objects. m_param is a new MyParam, from which
	 * run() reads the running flag, applet, CRM URL, agent state and login results.
	 */
	public mc2Process(Lock RecvQueueLock, Queue<byte[]> ReceivQueue,
			Lock SendQueueLock, Queue<byte[]> SendQueue,
			ReceivQueue_data_List v_ReceivQueue_data_List) {
		m_ReceivQueue = ReceivQueue;
		m_SendQueue = SendQueue;

		m_RecvLock = RecvQueueLock;
		m_SendLock = SendQueueLock;
		m_param = new MyParam();

		this.m_ReceivQueue_data_List = v_ReceivQueue_data_List;
	}

	/**
	 * Waits while another thread holds the send lock, then queues packInfo.
	 */
	void SendEchoPack(byte[] packInfo) {
		// This uses a blocking lock(), unlike the tryLock() on the receive side, so an
		// acknowledgement is never dropped because the lock is briefly held elsewhere.
		m_SendLock.lock();
			try {
				m_SendQueue.add(packInfo);
			} finally {
				// Unlocking in finally keeps the send lock from staying held if add throws, for
				// example on a capacity-bounded queue.
				m_SendLock.unlock();
			}

	}

	// Escapes a value for use inside a double-quoted JavaScript string literal.
	private static String escapeJs(String s) {
		// Backslashes are doubled first. Otherwise the backslash added before a quote would itself
		// be doubled. For example, a"b must become a\"b; with the steps reversed it would become
		// a\\"b, which closes the literal early.
		return s.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	// Encodes a value for use as a URL query parameter.
	private static String encodeParam(String s) {
		try {
			// String.valueOf turns a null value into the text "null" rather than failing.
			// URLEncoder writes a space as '+' and a '+' as %2B, so "+86 10" becomes "%2B86+10".
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform must support UTF-8, so this wrapper only turns the checked
			// exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void run() {
		byte[] data = new byte[1518];
		// Set before the first test so the loop body always runs at least once. After that, only
		// m_param decides whether it continues.
		bIsRunning = true;
		boolean bHaveData = false;
		while (bIsRunning) {
			bHaveData = false;

			// tryLock keeps this thread from blocking while the producer holds the queue. If the
			// lock is busy, bHaveData stays false and the pass just sleeps 1 ms and retries.
			if (m_RecvLock.tryLock())
				try {
					if (!m_ReceivQueue.isEmpty()) {
						data = m_ReceivQueue.poll();
						// poll() can return null, and an empty array carries no header, so both
						// are treated as "no data" and are never given to mc2Head.
						if ((data != null) && (data.length > 0)) {
							bHaveData = true;
						}
					}
				} finally {
					m_RecvLock.unlock();
				}
			if (bHaveData) {
				byte[] pEchoPack = null;
				// Records the receipt time of every non-empty packet, fragment or not, before any
				// parsing. A failed parse still counts as traffic.
				m_param.setgLastPackTime((new Date()).getTime());

				mc2Head myHead = new mc2Head(data);
				// A multi-part packet is acknowledged at once and then handed off whole. None of
				// the command handling below runs for it.
				if (myHead.getiTotalNum() > 1) {
					pEchoPack = myHead.SetSP_ECHO_Pack();
					SendEchoPack(pEchoPack);

					// Copies the header fields and payload into a standalone record, so the
					// consumer does not need the mc2Head instance.
					ReceivQueue_data m_ReceivQueue_data = new ReceivQueue_data(
							myHead.getiPacketLen(), myHead.getCmd(),
							myHead.getSubCmd(), myHead.getiSeqNo(),
							myHead.iTotalNum, myHead.iCurrNo, myHead.getData());
					// Appending under the list's own monitor keeps the add and the size printed in
					// the log consistent. Any reader of getJList() needs to synchronize on the
					// same object for this to hold.
					synchronized (m_ReceivQueue_data_List) {
						m_ReceivQueue_data_List.getJList().add(
								m_ReceivQueue_data);
						System.out.println("m_ReceivQueue_data_List.size:"
								+ m_ReceivQueue_data_List.getJList().size());
					}
					// Logs the current part number of the fragment just queued.
					System.out.println("添加到处理线程列表里iCurrNo = "
							+ m_ReceivQueue_data.getiCurrNo());

				} else {
					int iState;
					switch (myHead.getCmd()) {
					// Heartbeat and echo packets from the gateway are matched but get no reply and
					// no state change.
					case CMD_OTHER_FUNC:
						switch (myHead.getSubCmd()) {
						case SUBCMD_SP_GW_HEART_BEAT:

							break;
						case SUBCMD_SP_GW_ECHO:

							break;
						}
						break;
					// Both database results are parsed by mc2Head. Any database sub-command,
					// handled or not, is acknowledged after the inner switch.
					case CMD_DB_FUNC:
						switch (myHead.getSubCmd()) {
						case SUBCMD_SP_QUERY_ADDRLIST_RESULT:
							myHead.ParseSP_QUERY_ADDRLIST_RESULT();
							break;
						case SUBCMD_GW_QUERY_PERSONINFO_RESULT:
							myHead.ParseQUERY_PERSONINFO_RESULT();
							break;
						}
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;
					case CMD_ACDS_FUNC:
						switch (myHead.getSubCmd()) {
						// This block and the RES_ blocks below share one pattern. After a
						// successful parse, the agent state held in m_param is read and pushed to
						// the page: JSObjectType 1 opens CRM_URL?Action=AgentState&iState=n, and 0
						// calls the page function AgentState(n). Any other type value skips both.
						// mc2.AgentStateEvent runs last inside the same try, so an exception from
						// the page call also skips it.
						case EVT_AGENT_STATE_CHANGE:
							if (myHead.ParseEvtAgentStateChange()) {
								iState = m_param.getAgentstate();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=AgentState"
												+ "&iState=" + iState;

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"AgentState",
														new Object[] { Integer
																.valueOf(iState) });
									}
									// Raised after the page notification for any JSObjectType
									// value, as long as nothing above threw.
									mc2.AgentStateEvent(iState);
								} catch (Exception ex) {
									System.err.println("Error +ex28="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						// The login response notifies the page first. It then marks the ACD
						// session as logged in only when the parse succeeds and the result is 0. A
						// failed parse or any nonzero result clears the flag.
						case RES_AGENT_LOGIN:
							if (myHead.ParseResAgentLogin()) {
								iState = m_param.getAgentstate();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=AgentState"
												+ "&iState=" + iState;

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"AgentState",
														new Object[] { Integer
																.valueOf(iState) });
									}
									mc2.AgentStateEvent(iState);
								} catch (Exception ex) {
									System.err.println("Error +ex24="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
								// iResult comes from the header just parsed. A value of 0 means
								// success here, so for example a result of 6 leaves bACDLogin
								// false.
								if (myHead.getiResult() == 0)
									m_param.setbACDLogin(true);
								else
									m_param.setbACDLogin(false);
							} else {
								m_param.setbACDLogin(false);
							}
							break;
						// On logout the ACD login flag is cleared before the page is notified, so
						// a page callback that reads it already sees false. The flag stays
						// unchanged if the parse fails.
						case RES_AGENT_LOGOUT:
							if (myHead.ParseResAgentLogout()) {
								m_param.setbACDLogin(false);
								iState = m_param.getAgentstate();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=AgentState"
												+ "&iState=" + iState;

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"AgentState",
														new Object[] { Integer
																.valueOf(iState) });
									}
									mc2.AgentStateEvent(iState);
								} catch (Exception ex) {
									System.err.println("Error +ex25="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						case RES_AGENT_BUSY:
							if (myHead.ParseResAgentBusy()) {
								iState = m_param.getAgentstate();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=AgentState"
												+ "&iState=" + iState;

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"AgentState",
														new Object[] { Integer
																.valueOf(iState) });
									}
									mc2.AgentStateEvent(iState);
								} catch (Exception ex) {
									System.err.println("Error +ex26="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						// The EVT_CALL_* and EVT_AGENT_ANSWER cases store the event code itself as
						// the agent state (31 here) and notify nobody. The page sees the value
						// only when a later RES_ or state-change packet reads it back.
						case EVT_CALL_HANGNO:
							m_param.setAgentstate(EVT_CALL_HANGNO);
							System.err.println("EVT_CALL_HANGNO =31");
							break;
						case RES_AGENT_HOLD:
							if (myHead.ParseResAgentHold()) {
								iState = m_param.getAgentstate();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=AgentState"
												+ "&iState=" + iState;

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"AgentState",
														new Object[] { Integer
																.valueOf(iState) });
									}
									mc2.AgentStateEvent(iState);
								} catch (Exception ex) {
									System.err.println("Error +ex29="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						case RES_AGENT_RETRIEVE:
							if (myHead.ParseResAgentRetrieve()) {
								iState = m_param.getAgentstate();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=AgentState"
												+ "&iState=" + iState;

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"AgentState",
														new Object[] { Integer
																.valueOf(iState) });
									}
									mc2.AgentStateEvent(iState);
								} catch (Exception ex) {
									System.err.println("Error +ex30="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						case RES_AGENT_IDLE:
							if (myHead.ParseResAgentIdle()) {
								iState = m_param.getAgentstate();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=AgentState"
												+ "&iState=" + iState;

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"AgentState",
														new Object[] { Integer
																.valueOf(iState) });
									}
									mc2.AgentStateEvent(iState);
								} catch (Exception ex) {
									System.err.println("Error +ex27="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						case EVT_CALL_FAILED:
							m_param.setAgentstate(EVT_CALL_FAILED);
							System.err.println("EVT_CALL_FAILED =27");
							break;
						case EVT_CALL_TIMEOUT:
							m_param.setAgentstate(EVT_CALL_TIMEOUT);
							System.err.println("EVT_CALL_TIMEOUT =28");
							break;
						case EVT_AGENT_ANSWER:
							m_param.setAgentstate(EVT_AGENT_ANSWER);
							System.err.println("EVT_AGENT_ANSWER =29");
							break;
						case EVT_CALL_ANSWER:
							m_param.setAgentstate(EVT_CALL_ANSWER);
							System.err.println("EVT_CALL_ANSWER =23");
							break;
						// A ringing event stores 22. The next AgentState push reports iState=22,
						// unless another event or parse has overwritten it by then.
						case EVT_CALL_RINGING:
							m_param.setAgentstate(EVT_CALL_RINGING);
							System.err.println("EVT_CALL_RINGING =22");
							break;
						case EVT_CALL_COME_OUT:
							m_param.setAgentstate(EVT_CALL_COME_OUT);
							System.err.println("EVT_CALL_COME_OUT =21");
							break;
						case EVT_CALL_COME_IN:
							m_param.setAgentstate(EVT_CALL_COME_IN);
							System.err.println("EVT_CALL_COME_IN =20");
							break;
						case EVT_CALL_DROPED:
							m_param.setAgentstate(EVT_CALL_DROPED);
							System.err.println("EVT_CALL_DROPED =30");
							break;
						}
						// Every ACDS sub-command is acknowledged, including ones no case matches.
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;

					case CMD_STATE_FUNC:
						switch (myHead.getSubCmd()) {

						// A reply to a call-state request and an unprompted report are handled the
						// same way. The call id is taken from getiSMID() after ParseCallState has
						// filled the header.
						case SUBCMD_RET_CALL_STATE:
						case SUBCMD_REPORT_CALL_STATE:
							iState = myHead.ParseCallState();
							int iCallID = myHead.getiSMID();
							String CrmSubmitString = null;
							try {
								// JSObjectType 1 opens
								// CRM_URL?Action=CallState&CallID=id&iState=s. Type 0 calls
								// CallState(id, s) with two integers. mc2.stateEvent follows only
								// if neither call threw.
								if (MyParam.JSObjectType == 1) {
									CrmSubmitString = m_param.getCrm_URL()
											+ "?Action=CallState"
											+ "&CallID=" + iCallID
											+ "&iState=" + iState;

									JSObject
											.getWindow(m_param.getApplet())
											.eval(
													"javascript:window.open(\""
															+ CrmSubmitString
															+ "\")");
								} else if (MyParam.JSObjectType == 0) {
									JSObject.getWindow(m_param.getApplet())
											.call(
													"CallState",
													new Object[] {
															Integer.valueOf(iCallID),
															Integer.valueOf(iState) });
								}
								mc2.stateEvent(iState);
							} catch (Exception ex) {
								System.err.println("Error +ex23="
										+ ex.toString()
										+ " CrmSubmitString="
										+ CrmSubmitString);
							}
							break;
						}
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;

					case CMD_IM_FUNC:
						switch (myHead.getSubCmd()) {
						// Only plain text gets its own parser. Sub-commands 1 through 12 all fall
						// through to ParseSP_REQ_CHAT_FUNC, and sub-command 13 has its own result
						// parser.
						case SUBCMD_MSG_TXT:
							myHead.ParseMSG_TXT();
							break;
						case SUBCMD_MSG_FILE:
						case SUBCMD_REQ_CHAT_SESSION:
						case SUBCMD_FINISH_CHAT_SESSION:
						case SUBCMD_SP_QUERY_STATUS_IP:
						case SUBCMD_SP_QUERY_STATUS_IP_RESULT:
						case SUBCMD_SP_UPDATE_STATUS:
						case SUBCMD_SP_SUBSCRIBE_STATUS_IP:
						case SUBCMD_GW_PUBLISH_STATUS:
						case SUBCMD_GW_PUBLISH_IP:
						case SUBCMD_SP_HANDLE_BLACKLIST:
						case SUBCMD_SP_HANDLE_BLACKLIST_RESULT:
						case SUBCMD_SP_REQ_CHAT_FUNC:
							myHead.ParseSP_REQ_CHAT_FUNC();
							break;
						case SUBCMD_SP_REQ_CHAT_FUNC_RESULT:
							myHead.ParseSP_REQ_CHAT_FUNC_RESULT();
							break;
						}
						// Sub-commands 14 to 24 match no case above, yet they are still
						// acknowledged here like the handled ones.
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;

					// This group has no shared acknowledgement after its switch. Each case decides
					// for itself, so a code challenge and any unmatched session sub-command get no
					// reply.
					case CMD_SP_GW_SESSION:
						switch (myHead.getSubCmd()) {
						case SUBCMD_SP_CODE_CHALLENGE:
							byte[] challenge = myHead.getData();
							// Only an 8-byte challenge is stored. On that path iResult becomes 5;
							// a challenge that is null or of any other length changes nothing.
							if ((challenge != null) && (challenge.length == 8)) {
								m_param.setCurrentChallenge(challenge);
								m_param.setiResult(5);
							}
							break;
						case SUBCMD_SP_LOGIN_RESULT:
							// The echo below is sent whether or not the login result parses. The
							// page is told only when the parse succeeds.
							if (myHead.ParseLoginResult()) {
								// A nonzero result is passed to the page as a failure. Type 1
								// opens a URL with Result=n only; type 0 calls LoginResult(n, 0,
								// "") with a zero balance and an empty number.
								if (m_param.getiResult() != 0) {
									String CrmSubmitString = null;
									try {
										if (MyParam.JSObjectType == 1) {
											CrmSubmitString = m_param
													.getCrm_URL()
													+ "?Action=LoginResult"
													+ "&Result="
													+ m_param.getiResult();

											JSObject
													.getWindow(m_param.getApplet())
													.eval(
															"javascript:window.open(\""
																	+ CrmSubmitString
																	+ "\")");
										} else if (MyParam.JSObjectType == 0) {
											JSObject
													.getWindow(m_param.getApplet())
													.call(
															"LoginResult",
															new Object[] {
																	m_param
																			.getiResult(),
																	0, "" });
										}
									} catch (Exception ex) {
										ex.printStackTrace();
										System.err.println("Error +ex11="
												+ ex.toString()
												+ " CrmSubmitString="
												+ CrmSubmitString);
									}
								} else {
									// On this path getiResult() is already 0, so the setter leaves
									// it as is. The success report then adds the balance and the
									// number that the parse stored.
									m_param.setiResult(0);

									String CrmSubmitString = null;
									try {
										if (MyParam.JSObjectType == 1) {
											CrmSubmitString = m_param
													.getCrm_URL()
													+ "?Action=LoginResult"
													+ "&Result="
													+ m_param.getiResult()
													+ "&Balance="
													+ m_param.getiBalance()
													+ "&mc2="
													+ m_param.getVoipNo();

											JSObject
													.getWindow(m_param.getApplet())
													.eval(
															"javascript:window.open(\""
																	+ CrmSubmitString
																	+ "\")");
										} else if (MyParam.JSObjectType == 0) {
											JSObject
													.getWindow(m_param.getApplet())
													.call(
															"LoginResult",
															new Object[] {
																	m_param
																			.getiResult(),
																	m_param
																			.getiBalance(),
																	m_param
																			.getVoipNo() });
										}
										// The login event runs only on success and only if the
										// page call did not throw.
										mc2.LoginEvent();
									} catch (Exception ex) {
										System.err.println("Error +ex12="
												+ ex.toString()
												+ " CrmSubmitString="
												+ CrmSubmitString);
									}
								}
							}
							pEchoPack = myHead.SetSP_ECHO_Pack();
							SendEchoPack(pEchoPack);
							break;
						case SUBCMD_SP_LOGOUT_RESULT:
							pEchoPack = myHead.SetSP_ECHO_Pack();
							SendEchoPack(pEchoPack);
							break;
						// A forced logout is acknowledged first and then reported to the page.
						// After that, the running flag in m_param is cleared, so this loop ends at
						// the bottom of this pass, and the applet is stopped.
						case SUBCMD_SP_LOGOUT_FORCED:
							pEchoPack = myHead.SetSP_ECHO_Pack();
							SendEchoPack(pEchoPack);
							String CrmSubmitString = null;
							try {
								if (MyParam.JSObjectType == 1) {
									CrmSubmitString = m_param.getCrm_URL()
											+ "?Action=ForceLoginOut&Result=this_account_login_from_other_place";

									JSObject
											.getWindow(m_param.getApplet())
											.eval(
													"javascript:window.open(\""
															+ CrmSubmitString
															+ "\")");
								} else if (MyParam.JSObjectType == 0) {
									JSObject.getWindow(m_param.getApplet())
											.call(
													"ForceLoginOut",
													new Object[] { "this_account_login_from_other_place" });
								}
							} catch (Exception ex) {
								System.err.println("Error +ex13="
										+ ex.toString()
										+ " CrmSubmitString="
										+ CrmSubmitString);
							}

							// The loop reads this flag only at the end of the pass, so the
							// applet's stop() call still runs inside this iteration.
							m_param.setisRunning(false);
							m_param.getApplet().stop();
							break;
						}
						break;
					// Conference packets are only acknowledged; none of the CMD_MULTI_CALL
					// sub-commands is parsed.
					case CMD_MULTI_CALL:
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;
					case CMD_FAX_FUNC:
						switch (myHead.getSubCmd()) {
						case SUBCMD_TRANSFER_TO_FAX_RESULT:
							// The boolean parse result is turned into the page's result code:
							// success sends 0 and failure sends 1, as TransferFax(0) or
							// TransferFax(1), or as &result=0 or &result=1 in the URL.
							if (myHead.ParseTransferFaxResult()) {
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=TransferFax"
												+ "&result=0";

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"TransferFax",
														new Object[] { Integer
																.valueOf(0) });
									}
								} catch (Exception ex) {
									System.err.println("Error +ex15="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							} else {
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=TransferFax"
												+ "&result=1";

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"TransferFax",
														new Object[] { Integer
																.valueOf(1) });
									}
								} catch (Exception ex) {
									System.err.println("Error +ex16="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						}
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;
					case CMD_VOICE_FUNC:
						switch (myHead.getSubCmd()) {
						case SUBCMD_RECORD_CALL_RESULT:
							// Here too, success maps to Result=0 and failure to 1. mc2.RecordEvent
							// gets 1 only on success, the same number as
							// SUBCMD_RECORD_CALL_RESULT.
							if (myHead.ParseRecordCallResult()) {
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=StartRecordResult"
												+ "&Result=0";

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"StartRecordResult",
														new Object[] { Integer
																.valueOf(0) });
									}
									mc2.RecordEvent(1);
								} catch (Exception ex) {
									System.err.println("Error +ex17="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							} else {
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=StartRecordResult"
												+ "&Result=1";

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"StartRecordResult",
														new Object[] { Integer
																.valueOf(1) });
									}
								} catch (Exception ex) {
									System.err.println("Error +ex18="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						case SUBCMD_STOP_RECORD_RESULT:
							// Same mapping for stop-record. On success RecordEvent gets 3, which
							// equals SUBCMD_STOP_RECORD_RESULT. Failure reports 1 without any
							// RecordEvent.
							if (myHead.ParseStopRecordResult()) {
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=StopRecordResult"
												+ "&Result=0";

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"StopRecordResult",
														new Object[] { Integer
																.valueOf(0) });
									}
									mc2.RecordEvent(3);
								} catch (Exception ex) {
									System.err.println("Error +ex19="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							} else {
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=StopRecordResult"
												+ "&Result=1";

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ CrmSubmitString
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject.getWindow(m_param.getApplet())
												.call(
														"StopRecordResult",
														new Object[] { Integer
																.valueOf(1) });
									}
								} catch (Exception ex) {
									System.err.println("Error +ex20="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						}
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;
					// Video packets get no acknowledgement at all, unlike every other command
					// group here.
					case CMD_VIDEO_FUNC:
						break;
					case CMD_PUSH_FUNC:
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;
					// -96 is the signed byte for 0xA0. It is logged with the sub-command before
					// dispatch, so unknown sub-commands are visible in the error stream.
					case CMD_SHORT_MESSAGE_FUNC:
						System.err.println("CMD_SHORT_MESSAGE_FUNC =-96"
								+ " myHead.getSubCmd()=" + myHead.getSubCmd());
						switch (myHead.getSubCmd()) {
						case SUBCMD_SEND_SHORT_MESSAGE:
							break;
						case SUBCMD_SEND_SHORT_MESSAGE_RESULT:
							if (myHead.ParseSendShortMsgResult()) {
								int iSMID = myHead.getiSMID();
								int iResult = myHead.getiResult();
								String szSendTelNo = myHead.getszSendTelNo();
								String CrmSubmitString = null;
								try {
									// The number is URL-encoded as a query value, and the whole
									// URL is then escaped so that quotes or backslashes cannot
									// break the window.open string. The type 0 call passes the raw
									// number as is.
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=SendSMSResult"
												+ "&iSMID=" + iSMID + "&iResult="
												+ iResult + "&Number="
												+ encodeParam(szSendTelNo);

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ escapeJs(CrmSubmitString)
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject
												.getWindow(m_param.getApplet())
												.call(
														"SendSMSResult",
														new Object[] {
																Integer
																		.valueOf(iSMID),
																Integer
																		.valueOf(iResult),
																szSendTelNo });
									}
								} catch (Exception ex) {
									System.err.println("Error +ex21="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							} else {
								System.err
										.println("SUBCMD_SEND_SHORT_MESSAGE_RESULT Parse Error");
							}
							break;
						case SUBCMD_SEND_MULTI_SM_RESULT:
							break;
						case SUBCMD_RECV_SHORT_MESSAGE:
							// Caller and content come from the payload, so both are URL-encoded
							// before going into the query. Content with '&' or '=' would otherwise
							// split into extra parameters; "a&b" becomes "a%26b".
							if (myHead.ParseRecvShortMsg()) {
								String szSendTelNo = myHead.getszSendTelNo();
								String szContent = myHead.getszContent();
								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=RecvSMS"
												+ "&Caller=" + encodeParam(szSendTelNo)
												+ "&Content=" + encodeParam(szContent);

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ escapeJs(CrmSubmitString)
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject
												.getWindow(m_param.getApplet())
												.call(
														"RecvSMS",
														new Object[] {
																szSendTelNo,
																szContent });
									}
								} catch (Exception ex) {
									System.err.println("Error +ex22="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							} else {
								System.err
										.println("SUBCMD_RECV_SHORT_MESSAGE Parse Error");
							}
							break;
						case SUBCMD_SEND_MULTI_SM:
							break;
						}

						// Every short-message sub-command is acknowledged, including those that
						// are logged as parse errors above.
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);

						break;
					case CMD_CALL_FUNC:
						switch (myHead.getSubCmd()) {
						// Only an incoming call is parsed in this group; the other call
						// sub-commands are just acknowledged. The unique call id is read through
						// getiSMID after ParseCallIn.
						case SUBCMD_CALLIN:
							if (myHead.ParseCallIn()) {
								int iUniqueID = myHead.getiSMID();
								// Trimming removes padding around the numbers, so "  1001 " is
								// sent as "1001". A null from any getter would throw here, before
								// the try, and end this thread.
								String szCaller = myHead.getszCaller().trim();
								String szCallee = myHead.getszCallee().trim();
								String szOriCallee = myHead.getszOriCallee()
										.trim();

								String CrmSubmitString = null;
								try {
									if (MyParam.JSObjectType == 1) {
										CrmSubmitString = m_param.getCrm_URL()
												+ "?Action=CallIn" + "&CallID="
												+ iUniqueID + "&Caller="
												+ encodeParam(szCaller) + "&Callee="
												+ encodeParam(szCallee) + "&OriCallee="
												+ encodeParam(szOriCallee);

										JSObject
												.getWindow(m_param.getApplet())
												.eval(
														"javascript:window.open(\""
																+ escapeJs(CrmSubmitString)
																+ "\")");
									} else if (MyParam.JSObjectType == 0) {
										JSObject
												.getWindow(m_param.getApplet())
												.call(
														"CallIn",
														new Object[] {
																Integer
																		.valueOf(iUniqueID),
																szCaller,
																szCallee,
																szOriCallee });
									}
									// Raised only after the page notification succeeded, with the
									// same trimmed values the page received.
									mc2.comecallEvent(iUniqueID, szCaller,
											szCallee, szOriCallee);
								} catch (Exception ex) {
									System.err.println("Error +ex14="
											+ ex.toString()
											+ " CrmSubmitString="
											+ CrmSubmitString);
								}
							}
							break;
						}
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;
					// Unknown command bytes are still acknowledged, so the gateway gets a reply
					// even for packets this thread ignores.
					default:
						pEchoPack = myHead.SetSP_ECHO_Pack();
						SendEchoPack(pEchoPack);
						break;
					}
				}
			} else {
				// An empty or locked queue leads to a 1 ms pause to avoid busy spinning. An
				// interrupt is swallowed, so only m_param's running flag can end the loop.
				try {
					sleep(1L);
				} catch (InterruptedException e) {
				}
			}
			// Checked after every pass, with or without data. Clearing the flag in MyParam stops
			// the thread within about one pass.
			bIsRunning = m_param.getisRunning();
		}
	}

	public ReceivQueue_data_List getM_ReceivQueue_data_List() {
		return m_ReceivQueue_data_List;
	}

	/**
	 * Replaces the target list. Later fragments go to the new list; records already appended stay
	 * in the old one.
	 */
	public void setM_ReceivQueue_data_List(
			ReceivQueue_data_List m_ReceivQueue_data_List) {
		this.m_ReceivQueue_data_List = m_ReceivQueue_data_List;
	}

	/**
	 * Parses RTF bytes into a Swing document and returns its plain text, or null if reading fails
	 * with an IOException or BadLocationException. The text is turned into bytes one per char
	 * through ISO8859_1, then decoded with the platform default charset. Text written in the RTF
	 * as single-byte escapes is thus rebuilt as multi-byte characters; characters above 255 become
	 * '?'.
	 */
	public String getTextFromRtf(byte[] content) {
		String result = null;
		try {
			DefaultStyledDocument styledDoc = new DefaultStyledDocument();
			InputStream is = new ByteArrayInputStream(content);
			// Reading starts at offset 0 of an empty document, so the document holds exactly the
			// parsed content. A null content array throws from ByteArrayInputStream before this
			// point and is not caught.
			new RTFEditorKit().read(is, styledDoc, 0);
			result = new String(styledDoc.getText(0, styledDoc.getLength())
					.getBytes("ISO8859_1"));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return result;
	}
}
