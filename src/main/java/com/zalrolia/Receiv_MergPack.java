/*
 * Reassembles commands that arrive split into numbered parts and hands the decoded result to the
 * hosting web page. A consumer thread takes parts off a shared queue one at a time and groups them
 * by sequence number. Each pass it releases any group that has all its parts, or whose first part
 * arrived over 20 seconds ago. For a released group it picks a branch by command and sub-command
 * bytes, decrypts each part with the current challenge and joins the plain bytes. Text messages
 * and address-list query results are then parsed into fields and sent to the page through
 * JSObject, either as a URL opened in a window or as a call to a named script function.
 */
package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;

import netscape.javascript.JSObject;

/**
 * Runs as its own thread; run begins draining the queue passed to the constructor once the thread
 * is started. The final byte fields below are compile-time constants, which is what lets run use
 * them as case labels; making one non-final or computing its value would stop the switch from
 * compiling.
 */
public class Receiv_MergPack extends Thread {
	/**
	 * Command byte for database operations. The sub-command bytes that follow it, up to 0x31, are
	 * matched only when a group's command equals this value, because the same byte values are
	 * reused under the other commands.
	 */
	final byte CMD_DB_FUNC = 0x06;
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
	final byte SUBCMD_SP_Edit = 0x0A;
	final byte SUBCMD_SP_Edit_Result = 0x0B;
	final byte SUBCMD_SP_QUERY_CONF_CDR = 0x0C;
	final byte SUBCMD_SP_QUERY_CONF_CDR_RESULT = 0x0D;
	final byte SUBCMD_SP_SETEXTNO = 0x0E;
	final byte SUBCMD_SP_SETEXTNO_RESULT = 0x0F;
	final byte SUBCMD_SP_QUERYEXTNO = 0x10;
	final byte SUBCMD_SP_QUERYEXTNO_RESULT = 0x11;
	final byte SUBCMD_SP_QUERYBINDNO = 0x12;
	final byte SUBCMD_SP_QUERYBINDNO_RESULT = 0x13;
	final byte SUBCMD_SP_QUERYCALLLONG = 0x14;
	final byte SUBCMD_SP_QUERYCALLLONG_RESULT = 0x15;
	final byte SUBCMD_SP_QUERY_PERSONDATAINFO = 0x16;
	final byte SUBCMD_GW_QUERY_PERSONINFO_RESULT = 0x17;
	final byte SUBCMD_SP_QUERY_UERANDCOMP = 0x18;
	final byte SUBCMD_GW_QUERY_UERANDCOMP_RESULT = 0x19;
	final byte SUBCMD_GW_QUERY_UERANDCOMP_RESULTDATA = 0x1A;
	final byte SUBCMD_SP_QUERYCHATGROUP = 0x1B;
	final byte SUBCMD_SP_QUERYCHATGROUP_RESULT = 0x1C;
	final byte SUBCMD_SP_QUERYCATEGORY = 0x1D;
	final byte SUBCMD_SP_QUERYCATEGORY_RESULT = 0x1E;
	final byte SUBCMD_SP_QRY_CLIENT_ADDR_LIST = 0x30;
	final byte SUBCMD_SP_QRY_CLIENT_ADDR_LIST_RESULT = 0x31;

	/**
	 * Command byte for instant-messaging traffic. Under it only SUBCMD_MSG_TXT,
	 * SUBCMD_GW_CHATGROUP_DATA and SUBCMD_SP_QUERY_GRP_STATE_RESULT have bodies in run; the other
	 * sub-commands go straight to break.
	 */
	final byte CMD_IM_FUNC = 0x0A;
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
	final byte SUBCMD_SP_HANDLE_BLACKLIST = 0x0A;
	final byte SUBCMD_SP_HANDLE_BLACKLIST_RESULT = 0x0B;
	final byte SUBCMD_SP_REQ_CHAT_FUNC = 0x0C;
	final byte SUBCMD_SP_REQ_CHAT_FUNC_RESULT = 0x0D;
	final byte SUBCMD_SP_CHATGROUP_NEW = 0x0E;
	final byte SUBCMD_SP_CHATGROUP_START = 0x0F;
	final byte SUBCMD_SP_CHATGROUP_ADD = 0x10;
	final byte SUBCMD_SP_CHATGROUP_EXIT = 0x11;
	final byte SUBCMD_SP_CHATGROUP_DATA = 0x12;
	final byte SUBCMD_GW_CHATGROUP_DATA = 0x13;
	final byte SUBCMD_SP_CHATGROUP_MOD = 0x14;
	
	final byte SUBCMD_SP_QUERY_GRP_STATE = 0x15;
	final byte SUBCMD_SP_QUERY_GRP_STATE_RESULT = 0x16;
	final byte SUBCMD_SP_WRITE_SHARELOG = 0x18;
	final byte SubCmd_SP_inputState = 0x17;
	
	/**
	 * Command byte for server pushes; under it only SUBCMD_GW_PUSH_INFO decrypts and joins its
	 * parts.
	 */
	final byte CMD_PUSH_FUNC = 0x07;
	final byte SUBCMD_GW_PUSH_INFO = 0x00;
	final byte SUBCMD_GW_PUSH_SYS_INFO = 0x01;


	/**
	 * Queue shared with whatever produces incoming parts. run locks this object while it checks
	 * the size, reads index 0 and removes it, so those three steps act as one; code that adds
	 * parts has to hold the same lock for that to hold.
	 */
	ReceivQueue_data_List m_ReceivQueue_data_List;
	/**
	 * Groups of parts being assembled, matched by iSeqNo. The list is created at the start of run,
	 * so running again starts with no half-built groups. Entries leave only through the removal
	 * loop at the end of each pass.
	 */
	MergPack_data_List 	 m_MergPack_data_List;
	 
	/**
	 * Loop flag for run. It is set true at start and overwritten from m_param.getisRunning() at
	 * the end of every pass, so stopping the thread goes through that value; a write to this field
	 * alone can be replaced before the loop tests it.
	 */
	boolean		       bIsRunning = false;
	/**
	 * Supplies the decryption challenge, the running flag, the delivery mode JSObjectType, the CRM
	 * URL and the applet used for every JSObject call in this class.
	 */
	MyParam             m_param;
	
	/**
	 * Only stores the queue and creates the parameters; the merge list is not built until run
	 * starts, so nothing here reads the queue.
	 */
	public Receiv_MergPack(ReceivQueue_data_List v_ReceivQueue_data_List) {
		m_ReceivQueue_data_List = v_ReceivQueue_data_List;			
		m_param = new MyParam();
	}
	
	/**
	 * Polls without blocking. Each pass takes at most one part and files it into a group, then
	 * processes every group that is complete or timed out, removes those groups and sleeps 1 ms. A
	 * group is processed once because it is tagged before its branch runs, and every tagged group
	 * is removed in the same pass.
	 */
	public void run() {        
		ReceivQueue_data m_ReceivQueue_data = null;
		ReceivQueue_data m_ReceivQueue_data1 = null;        
		m_MergPack_data_List = new MergPack_data_List(); 
		int loop_idx,loop_idx1,loop_idx2;        
		int f_tag = 0;
		bIsRunning = true;
		while(bIsRunning) {
			m_ReceivQueue_data = null;
			
			// Takes the head under the list's lock, so parts are handled in queue order, one per
			// pass. An empty queue leaves m_ReceivQueue_data null and the pass goes straight to
			// the group scan.
			synchronized(m_ReceivQueue_data_List) {
				if (m_ReceivQueue_data_List.getJList().size()>0) {
					m_ReceivQueue_data = m_ReceivQueue_data_List.getJList().get(0);
					m_ReceivQueue_data_List.getJList().remove(0);
				}
				else {
					m_ReceivQueue_data = null;
				}
			}
			
			if (m_ReceivQueue_data != null) {
				MergPack_data m_MergPack_data;
                // Looks for an open group with the same iSeqNo. Only the sequence number is
                // compared, not the command bytes, so two commands sharing a sequence number would
                // be merged into one group.
                if (m_MergPack_data_List.getJList().size()!=0) {
            		f_tag = 0;
            		for(loop_idx=0;loop_idx<=m_MergPack_data_List.getJList().size()-1;loop_idx++) {
            			MergPack_data m_MergPack_data1 = m_MergPack_data_List.getJList().get(loop_idx);
            			if(m_MergPack_data1.getiSeqNo()==m_ReceivQueue_data.getiSeqNo()) {
            				// Scans the group's parts for the same iCurrNo. A match marks the new
            				// part as a duplicate, so a resent part 2 of 3 cannot push iNum up to
            				// iTotalNum while part 3 is still missing.
            				for(loop_idx2=0;loop_idx2<=m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size()-1;loop_idx2++) {
            					m_ReceivQueue_data1 = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx2);
                                if(m_ReceivQueue_data1.getiCurrNo()==m_ReceivQueue_data.getiCurrNo()) {
                                	f_tag = 1;
                                }
            				}
                            // Only a new iCurrNo is added. iNum counts distinct parts and is what
                            // the release check compares with iTotalNum.
                            if(f_tag == 0) {
                            	m_MergPack_data1.getM_ReceivQueue_data_List().getJList().add(m_ReceivQueue_data);
                                m_MergPack_data1.setiNum(m_MergPack_data1.getiNum()+1);
                            }
                            // Set to 1 whether or not the part was added, so the outer loop stops
                            // and the new-group code below is skipped; a duplicate is thus dropped
                            // without a trace.
                            f_tag = 1;
            			}
            			if(f_tag == 1) {
            				break;
            			}
            		}
            		
            		// No group has this sequence number, so one is opened from this part. Its
            		// header fields come from the first part to arrive, which need not be part
            		// number one.
            		if(f_tag == 0) {
						m_MergPack_data = new MergPack_data(m_ReceivQueue_data.getiTotalNum());
						m_MergPack_data.setbCmd(m_ReceivQueue_data.getbCmd()); 
						m_MergPack_data.setbSubCmd(m_ReceivQueue_data.getbSubCmd()); 
						m_MergPack_data.setiSeqNo(m_ReceivQueue_data.getiSeqNo()); 
						m_MergPack_data.setiTotalNum(m_ReceivQueue_data.getiTotalNum()); 
						m_MergPack_data.setiNum(1); 
						// The receive time is set only here, when the group opens, so the
						// 20-second limit in the release check counts from the first part, not the
						// latest.
						m_MergPack_data.setReceiv_time(new Date()); 
                        m_MergPack_data.getM_ReceivQueue_data_List().getJList().add(m_ReceivQueue_data);
                        m_MergPack_data_List.getJList().add(m_MergPack_data);
            		}
                }
                else {
    				// Same group creation as above, for an empty list; only the constructor
    				// argument differs.
    				m_MergPack_data = new MergPack_data(0);
					m_MergPack_data.setbCmd(m_ReceivQueue_data.getbCmd()); 
					m_MergPack_data.setbSubCmd(m_ReceivQueue_data.getbSubCmd()); 
					m_MergPack_data.setiSeqNo(m_ReceivQueue_data.getiSeqNo()); 
					m_MergPack_data.setiTotalNum(m_ReceivQueue_data.getiTotalNum()); 
					m_MergPack_data.setiNum(1); 
					m_MergPack_data.setReceiv_time(new Date()); 
                    m_MergPack_data.getM_ReceivQueue_data_List().getJList().add(m_ReceivQueue_data);
                    m_MergPack_data_List.getJList().add(m_MergPack_data);
                }				
			}
			
			
			
			//检查是否有多包处理完毕指令
			for(loop_idx=0;loop_idx<=m_MergPack_data_List.getJList().size()-1;loop_idx++) {				
				MergPack_data m_MergPack_data1 = m_MergPack_data_List.getJList().get(loop_idx);
				// Release rule: all parts present (iNum equals iTotalNum), or 20000 ms since the
				// group opened. Example: a 3-part message whose parts 1 and 3 arrived at time 0 is
				// released incomplete on the first pass after 20 s and processed with those two
				// parts only. A part with iTotalNum 1 is released in the same pass it arrives. The
				// scan runs on every pass, even with an empty queue, so timeouts fire without new
				// traffic.
				if(m_MergPack_data1.getiTotalNum()==m_MergPack_data1.getiNum() || new Date().getTime()-m_MergPack_data1.getReceiv_time().getTime()> 20000 ) {
					// Tagging before dispatch means the group is removed at the end of this pass
					// even when no case below matches its command or sub-command.
					m_MergPack_data1.setiTag(1);
				}
				else {
					continue;
				}

				// Dispatches on the command byte, then the sub-command byte. Most branches that do
				// work follow one shape: decrypt each part's whole data with the current
				// challenge, append the plain bytes in the order the parts arrived, and leave out
				// any part whose decode returns nonzero.
				switch(m_MergPack_data1.getbCmd()) { //指令
					case CMD_IM_FUNC: //IM有关的指令
						switch(m_MergPack_data1.getbSubCmd()) {
							case SUBCMD_MSG_TXT: //文本消息
								// Text message parts differ from the other branches. Each part
								// carries 8 leading bytes that are read off before decryption, and
								// only the header of the first decoded part is kept.
								ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
								DataOutputStream os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										// Parts with null data are skipped and add nothing to the
										// joined text.
										if (m_ReceivQueue_data.getData() != null) {
											// The buffer takes the data minus the 8-byte prefix;
											// for example, 1112 bytes of data leave 1104 to
											// decrypt.
											byte[] rawData1 = new byte[m_ReceivQueue_data.getData().length-8];
											byte[] tmp_Challenge1 = new byte[8];
											ByteArrayInputStream bais_data1            = new ByteArrayInputStream(m_ReceivQueue_data.getData());
											DataInputStream is_data1            = new DataInputStream(bais_data1);
				            				try {
												// Consumes the 8-byte prefix so that readFully then
												// fills rawData1 with exactly the remaining bytes.
												is_data1.read(tmp_Challenge1); //读取CHALLENGE
												is_data1.readFully(rawData1); //读取完整的一包命令
												bais_data1.close();												
				            				}
				            				catch (IOException e) {
				            				}
				            				mc2Des myDes = new mc2Des();
											// A zero return is taken as success, and the plain
											// bytes are then read from szDecodeInfo; any other
											// value sends the part to the error branch. A fresh
											// mc2Des is used for each part.
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(),rawData1, rawData1.length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												// a part holds 79 bytes of numbers and time, then 1024 of text; what follows is the cipher's padding
												if(os_data.size()>79) {
													System.out.println("短信解码成功");
													byte[] rawData3 = new byte[1024];
													System.arraycopy(rawData,79,rawData3,0,rawData3.length);
													System.out.println(rawData3);
													os_data.write(rawData3);
												}
												else {
													System.out.println("短信解码成功");
													os_data.write(rawData, 0, 79 + 1024);
													System.err.println(rawData);
												}
											} else {					
												// A part that fails to decode is left out and the
												// join goes on with the rest, so the message is
												// still delivered from the parts that did decode.
												byte[] rawData = null; //分包解码失败
												System.err.println("MSG_TXT CurrNO>0 decode error");
											}
										}
								} 
								// Flushing and closing a ByteArrayOutputStream keeps its contents,
								// so toByteArray still returns the joined bytes.
								baos_data.flush();						
								baos_data.close();
								System.out.println("短信合并成功");
								byte[] rawData1 = baos_data.toByteArray();
								// ParseMSG_TXT reads the first 79 bytes as the header and
								// everything after as content. If no part decoded, the array is
								// empty and parsing returns false on the short read.
								ParseMSG_TXT(rawData1);
								}
								catch (IOException e) {
									e.printStackTrace();
								}
							break;
							case SUBCMD_MSG_FILE: //接收文件
								break;
							case SUBCMD_REQ_CHAT_SESSION://请求聊天初始化
								break;			
							case SUBCMD_FINISH_CHAT_SESSION://结束聊天
								break;	
							case SUBCMD_SP_QUERY_STATUS_IP:// 查询状态IP
								break;	
							case SUBCMD_SP_QUERY_STATUS_IP_RESULT:// 状态IP查询结果
								break;	
							case SUBCMD_SP_UPDATE_STATUS:// 更新状态
								break;
							case SUBCMD_SP_SUBSCRIBE_STATUS_IP:// 订阅状态IP
								break;
							case SUBCMD_GW_PUBLISH_STATUS:// 发布状态
								break;	
							case SUBCMD_GW_PUBLISH_IP:// 发布状态IP
								break;	
							case SUBCMD_SP_HANDLE_BLACKLIST: // 操作黑名单
								break;
							case SUBCMD_SP_HANDLE_BLACKLIST_RESULT:// 操作黑名单结果
								break;
							case SUBCMD_SP_REQ_CHAT_FUNC: // 聊天功能控制
								break;	
							case SUBCMD_SP_REQ_CHAT_FUNC_RESULT:// 聊天功能控制 结果
								break;	
							case SUBCMD_SP_CHATGROUP_NEW: // 创建组
								break;	
							case SUBCMD_SP_CHATGROUP_START: // 启动组
								break;	
							case SUBCMD_SP_CHATGROUP_ADD: // 添加组
								break;
							case SUBCMD_SP_CHATGROUP_EXIT: // 退出组
								break;	
							case SUBCMD_SP_CHATGROUP_DATA:// 组数据
								break;	
							case SUBCMD_GW_CHATGROUP_DATA:// 发送组数据
								// Chat-group data parts have no 8-byte prefix here: each part is
								// decrypted whole and appended.
								baos_data = new ByteArrayOutputStream();
								os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("CHATGROUP_DATA decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
								break;
							case SUBCMD_SP_CHATGROUP_MOD:	// 组内变更成员
								break;
							case SUBCMD_SP_QUERY_GRP_STATE:	// 分组状态
								break;
							case SUBCMD_SP_QUERY_GRP_STATE_RESULT://查询状态结果
								// Group-state results use the same whole-part decrypt and join as
								// chat-group data.
								baos_data = new ByteArrayOutputStream();
								os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("QUERY_GRP_STATE_RESULT decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
							break;
							case SUBCMD_SP_WRITE_SHARELOG:	// 更新共享日志
								break;
							case SubCmd_SP_inputState:	// 用户输入状态
								break;
						}
					break;
					case CMD_DB_FUNC: //数据库操作指令
				        // These streams are declared at the start of the CMD_DB_FUNC case. A
				        // declaration in a switch block stays in scope for the rest of the block,
				        // so the CMD_PUSH_FUNC case below assigns these same variables instead of
				        // declaring its own.
				        ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
						DataOutputStream os_data = new DataOutputStream(baos_data);					
                        switch(m_MergPack_data1.getbSubCmd()) {
                        	case SUBCMD_SP_SAVE_ADDRLIST://保存通信录
                        		break;
                        	case SUBCMD_SP_SAVE_ADDRLIST_RESULT:// 保存通信录结果
                        		break;
							case SUBCMD_SP_QUERY_ADDRLIST: //查询通信录指令
								break;
							case SUBCMD_SP_QRY_CLIENT_ADDR_LIST:// 通信录列表
								break;
							case SUBCMD_SP_QRY_CLIENT_ADDR_LIST_RESULT: //通信录列表结果
								// Client address-list results get fresh streams and the same
								// whole-part decrypt and join.
								baos_data = new ByteArrayOutputStream();
								os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("ParseAgentResHead decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
								break;
							case SUBCMD_SP_QUERY_ADDRLIST_RESULT: 
								// Unlike the branches around it, this one writes into the streams
								// created at the top of the CMD_DB_FUNC case. Those are new for
								// each released group, so bytes from an earlier group cannot carry
								// over.
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);										
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("ParseAgentResHead decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  byte[] rawData1 = baos_data.toByteArray();
	                              // The joined plain bytes form one address-list reply: a 4-byte
	                              // result followed by records, in the layout the parser below
	                              // reads.
	                              ParseSP_QUERY_ADDRLIST_RESULT(rawData1);

								}
								catch (IOException e) {
									e.printStackTrace();
								}
								break;
							case SUBCMD_SP_SAVE_PERSONINFO: //保存个人信息
								break;
							case SUBCMD_SP_SAVE_PERSONINFO_RESULT: //保存个人信息结果
								break;
							case SUBCMD_SP_QUERY_PERSONINFO: //查询个人信息
								break;
							case SUBCMD_SP_QUERY_PERSONINFO_RESULT: //查询个人信息结果
								break;
							case SUBCMD_SP_QUERY_PERSONDATAINFO: //查询个人所有信息
								break;								
							case SUBCMD_GW_QUERY_PERSONINFO_RESULT: //查询个人所有信息结果
								break;
							case SUBCMD_SP_Delete: //删除
								break;								
							case SUBCMD_SP_Delete_Result: //删除结果
								break;
							case SUBCMD_SP_Edit: //编辑
								break;								
							case SUBCMD_SP_Edit_Result: //编辑结果
								break;
							case SUBCMD_SP_QUERY_CONF_CDR: //查询记录
								break;								
							case SUBCMD_SP_QUERY_CONF_CDR_RESULT: //查询记录结果
								break;

                        	case SUBCMD_SP_SETEXTNO://设置分机
                        		break;
                        	case SUBCMD_SP_SETEXTNO_RESULT:// 设置分机结果
                        		break;
							case SUBCMD_SP_QUERYEXTNO: //查询分机
								break;
							case SUBCMD_SP_QUERYEXTNO_RESULT: //查询分机结果
								baos_data = new ByteArrayOutputStream();
								os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("ParseAgentResHead decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
								break;	
							case SUBCMD_SP_QUERYBINDNO://查询绑定
								break;
							case SUBCMD_SP_QUERYBINDNO_RESULT: //查询绑定结果
								break;
							case SUBCMD_SP_QUERYCALLLONG: //查询用户账单
								break;
							case SUBCMD_SP_QUERYCALLLONG_RESULT:
								break;
							case SUBCMD_SP_QUERY_UERANDCOMP: //查询用户和企业信息
								break;
							case SUBCMD_GW_QUERY_UERANDCOMP_RESULT: //查询用户和企业信息
								baos_data = new ByteArrayOutputStream();
								os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("ParseAgentResHead decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
								
								break;
							case SUBCMD_GW_QUERY_UERANDCOMP_RESULTDATA: //查询用户和企业信息结果
								break;
							case SUBCMD_SP_QUERYCHATGROUP: //查询聊天群成员
								break;
							case SUBCMD_SP_QUERYCHATGROUP_RESULT: //查询聊天群成员结果
								baos_data = new ByteArrayOutputStream();
								os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("QUERYCHATGROUP_RESULT decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
								break;
							case SUBCMD_SP_QUERYCATEGORY: //查询人员目录
								break;
							case SUBCMD_SP_QUERYCATEGORY_RESULT://查询人员目录结果
								baos_data = new ByteArrayOutputStream();
								os_data = new DataOutputStream(baos_data);					
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("QUERYCATEGORY_RESULT decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
                        }
                     break;
                     		
					
					case CMD_PUSH_FUNC: //接收推送信息
				        // Assigns the variables declared in the CMD_DB_FUNC case, giving each
				        // released push group fresh streams.
				        baos_data = new ByteArrayOutputStream();
						os_data = new DataOutputStream(baos_data);					
                        switch(m_MergPack_data1.getbSubCmd()) {
							// Push parts are decrypted whole and joined in arrival order, the same
							// way as the database result branches.
							case SUBCMD_GW_PUSH_INFO: //接收推送信息
								try {
									for (loop_idx1=0;loop_idx1<m_MergPack_data1.getM_ReceivQueue_data_List().getJList().size();loop_idx1++) {
										m_ReceivQueue_data = m_MergPack_data1.getM_ReceivQueue_data_List().getJList().get(loop_idx1);
										if (m_ReceivQueue_data != null) {
											mc2Des myDes = new mc2Des();
											if(myDes.DecodeInfo(m_param.getCurrentChallenge(), m_ReceivQueue_data.getData(),m_ReceivQueue_data.getData().length)==0) {
												byte[] rawData = myDes.szDecodeInfo;
												os_data.write(rawData);
											} else {					
												byte[] rawData = null; //分包解码失败
												System.err.println("ParseAgentResHead decode error");
											}
										}
									}
                                  baos_data.flush();
                                  baos_data.close();
                                  baos_data.toByteArray();

								}
								catch (IOException e) {
									e.printStackTrace();
								}
				                break;
							case SUBCMD_GW_PUSH_SYS_INFO: //接收系统消息

								break;
                          
                        }
                        break;
				}
			}
			
			//移除所有已处理完毕的元素
			for(loop_idx=0;loop_idx<=m_MergPack_data_List.getJList().size()-1;loop_idx++) {
				MergPack_data m_MergPack_data1 = m_MergPack_data_List.getJList().get(loop_idx);
				if(m_MergPack_data1.getiTag()==1) {
					m_MergPack_data_List.getJList().remove(loop_idx);
					m_MergPack_data1 = null;
					// Removing a group shifts the later ones down one index, so loop_idx steps
					// back to revisit the same slot. Without that, a tagged group right after a
					// removed one would be skipped and kept for the next pass, where the release
					// check would pass again and process it a second time.
					loop_idx--;
				}
			}
			
			try {
				// The 1 ms pause keeps the polling loop from spinning at full speed on an empty
				// queue. An interrupt is only printed, and the loop carries on.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			 // This is the only exit condition: the loop ends after the pass in which MyParam
			 // reports not running, and any groups not yet released are left unprocessed.
			 bIsRunning = m_param.getisRunning(); //判断是否程序在运行
		}
		System.out.println("多包处理线程结束");
	}
	

	//用户查询返回结果
	public boolean ParseSP_QUERY_ADDRLIST_RESULT(byte[] rawData) {
		// Parses a joined address-list reply and delivers each record to the page. Layout: a
		// big-endian 4-byte result, then records. Each record starts with a 5-byte text length and
		// then holds 25 fields, each a 5-byte decimal byte count followed by that many bytes;
		// every record after the first is preceded by another 4-byte result. Returns false when
		// the first result is 1, when the data runs out mid-field, or when a length is not a
		// number. Delivery errors do not change the result.
		boolean bRight = true;
		int RdLen = 0;
		int SIdx = 0;
		int FdLen =0;
		
		ByteArrayInputStream bais_data            = new ByteArrayInputStream(rawData);
		DataInputStream is_data            = new DataInputStream(bais_data);
		try {
			int query_Result_Result=0;
						
			query_Result_Result=is_data.readInt();//读取查询结果
			System.out.println("query_Result_Result = " + query_Result_Result);
			// Records are parsed only when this value is not 1; a result of 1 makes the method
			// return false without reading further.
			if (query_Result_Result!= 1) {
			    SIdx = 0;
			    String TmpStr = "";
				// SIdx counts the bytes read after the leading 4-byte result, which is why it is
				// compared with length - 4. Example: a 4-byte result plus one 300-byte record
				// gives length 304; after that record SIdx is 300, the test 300 < 300 fails, and
				// parsing ends.
				while (SIdx < rawData.length - 4) {
				  // Each record after the first begins with its own 4-byte result, which is read
				  // here so the fields that follow stay aligned.
				  if (SIdx > 0) {
				    query_Result_Result = is_data.readInt(); //读取Result
				    SIdx += 4;
				  }
				  // The first 5 bytes of a record hold its total length as text. trim strips space
				  // or NUL padding before parseInt, and a non-numeric value throws
				  // NumberFormatException, which is caught at the end of the method.
				  byte[] Tmp_Len = new byte[5];
				  SIdx += 5;
				  is_data.readFully(Tmp_Len);//读取RdLen
				  String RdLen_S = new String(Tmp_Len).trim();
				  RdLen = Integer.parseInt(RdLen_S.toString());

				  // From here every field follows one pattern: 5 bytes of decimal length, then
				  // that many bytes, decoded with the platform default charset and trimmed; a
				  // length of 0 gives an empty string. The field order is fixed and has to match
				  // the sender, because reading one field too few or too many shifts every later
				  // field.
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  String FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  // readFully throws EOFException when fewer than FdLen bytes remain. That ends
				  // the whole parse with false, while records already delivered stay delivered.
				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取ID				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String ID = TmpStr.toString();//ID

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取NiCheng				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String NiCheng = TmpStr.toString();//NiCheng
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取FullName				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String FullName = TmpStr.toString();//FullName
				  // An empty full name falls back to the nickname, so the page gets a display name
				  // whenever either one is set.
				  if(FullName.length()==0) {
					  FullName = NiCheng.toString();
				  }				  

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Age				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Age = TmpStr.toString();//Age
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Sex				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Sex = TmpStr.toString();//Sex
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取TelCode				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String TelCode = TmpStr.toString();//TelCode
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取MobileTel				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String MobileTel = TmpStr.toString();//MobileTel

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取FamilyTel				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String FamilyTel = TmpStr.toString();//FamilyTel
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Department				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Department = TmpStr.toString();//Department
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Occupation				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Occupation = TmpStr.toString();//Occupation
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Company				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Company = TmpStr.toString();//Company
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Address				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Address = TmpStr.toString();//Address
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取QQ				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String QQ  = TmpStr.toString();//QQ
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Email				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Email  = TmpStr.toString();//Email
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取ImageFile				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String ImageFile  = TmpStr.toString();//ImageFile
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取Group				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String Group = TmpStr.toString();//Group
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取InBlackList				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String InBlackList = TmpStr.toString();//InBlackList
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取IsEnterPrice				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String IsEnterPrice = TmpStr.toString();//IsEnterPrice

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取IsMeetGroup				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String IsMeetGroup = TmpStr.toString();//IsMeetGroup

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取voipNo				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String voipNo = TmpStr.toString();//voipNo

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取verifyPassed				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String verifyPassed = TmpStr.toString();//verifyPassed

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取verifysel				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String verifysel = TmpStr.toString();//verifysel

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取duty				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String duty = TmpStr.toString();//duty

				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取uc				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String uc = TmpStr.toString();//uc
				  
				  
				  Tmp_Len = new byte[5];
				  is_data.readFully(Tmp_Len);//读取RdFdLen				  
				  SIdx += 5;
				  FdLen_S = new String(Tmp_Len).trim();
				  FdLen = Integer.parseInt(FdLen_S.toString());

				  Tmp_Len = new byte[FdLen];
				  is_data.readFully(Tmp_Len);//读取pp				  
				  SIdx += FdLen;
				  TmpStr = new String(Tmp_Len).trim();
				  String pp = TmpStr.toString();//pp

				  // Delivery depends on m_param.JSObjectType. With 1, a window is opened at the
				  // CRM URL with every field URL-encoded as UTF-8. With 0, the page function
				  // QueryAddrListResult is called with the 25 fields in read order. Any other
				  // value parses the record but delivers nothing. Either way, one call is made per
				  // record.
				  String CrmSubmitString=null;
				  // Errors from encoding or from the JSObject call are caught per record and
				  // logged, so one failed delivery does not stop the records that follow.
				  try {
					if(m_param.JSObjectType == 1) {
						CrmSubmitString=m_param.getCrm_URL()+"?Action=QueryAddrListResult&Result=0&" +
								"ID="+URLEncoder.encode(ID, "UTF-8")+
								"&NiCheng="+URLEncoder.encode(NiCheng, "UTF-8")+
								"&FullName="+URLEncoder.encode(FullName, "UTF-8")+
								"&Age="+URLEncoder.encode(Age, "UTF-8")+								
								"&Sex="+URLEncoder.encode(Sex, "UTF-8")+					
								"&TelCode="+URLEncoder.encode(TelCode, "UTF-8")+
								"&MobileTel="+URLEncoder.encode(MobileTel, "UTF-8")+
								"&FamilyTel="+URLEncoder.encode(FamilyTel, "UTF-8")+
								"&Department="+URLEncoder.encode(Department, "UTF-8")+
								"&Occupation="+URLEncoder.encode(Occupation, "UTF-8")+
								"&Company="+URLEncoder.encode(Company, "UTF-8")+
								"&Address="+URLEncoder.encode(Address, "UTF-8")+
								"&QQ="+URLEncoder.encode(QQ, "UTF-8")+
								"&Email="+URLEncoder.encode(Email, "UTF-8")+
								"&ImageFile="+URLEncoder.encode(ImageFile, "UTF-8")+
								"&Group="+URLEncoder.encode(Group, "UTF-8")+
								"&InBlackList="+URLEncoder.encode(InBlackList, "UTF-8")+
								"&IsEnterPrice="+URLEncoder.encode(IsEnterPrice, "UTF-8")+
								"&IsMeetGroup="+URLEncoder.encode(IsMeetGroup, "UTF-8")+
								"&voipNo="+URLEncoder.encode(voipNo, "UTF-8")+
								"&verifyPassed="+URLEncoder.encode(verifyPassed, "UTF-8")+
								"&verifysel="+URLEncoder.encode(verifysel, "UTF-8")+
								"&duty="+URLEncoder.encode(duty, "UTF-8")+
								"&uc="+URLEncoder.encode(uc, "UTF-8")+
								"&pp="+URLEncoder.encode(pp, "UTF-8");
						System.err.println("CrmSubmitString="+CrmSubmitString);
						JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
						
					}else if(m_param.JSObjectType == 0) {
						JSObject.getWindow(m_param.getApplet()).call("QueryAddrListResult", new Object[] {ID,NiCheng,FullName,Age,Sex,TelCode,MobileTel,FamilyTel,Department,Occupation,Company,Address,QQ,Email,ImageFile,Group,InBlackList,IsEnterPrice,IsMeetGroup,voipNo,verifyPassed,verifysel,duty,uc,pp});
					}

				  }
				  catch(Exception ex) {
					  System.err.println("Error +ex31="+ex.toString()+" CrmSubmitString="+CrmSubmitString);
				  }

					}//end while
			}
		    
		    else                           {
		      bRight = false;
		    }

		    // Closing happens only on the normal path. Closing a ByteArrayInputStream has no
		    // effect, so the early exits lose nothing.
		    bais_data.close();

	}
		catch (IOException | NumberFormatException e) {
			// A short read and a bad length both land here, and both give the same result: false.
			bRight = false;
		}
		return bRight;
	}

	//解析文本消息
	public boolean ParseMSG_TXT(byte[] rawData) {
		// Splits a joined text message into fixed fields: 32 bytes of sender number, 32 bytes of
		// receiver number, 15 bytes of send time, and every remaining byte as content, then
		// delivers them to the page. Returns false only when the data is shorter than the 79-byte
		// header; a failed delivery is logged and the method still returns true.
		boolean bRight = true;
			byte[] szVoipNo_Send =new byte[32];
			byte[] szVoipNo_Rec =new byte[32];
			byte[] szSendTime =new byte[15];
			// Content takes exactly what follows the header; for example, 3151 bytes leave 3072.
			// Math.max keeps the size at 0 for input under 79 bytes, so the array can still be
			// built and the short read then fails with EOFException.
			byte[] szContent =new byte[Math.max(rawData.length-79, 0)];
			ByteArrayInputStream bais_data            = new ByteArrayInputStream(rawData);
			DataInputStream is_data            = new DataInputStream(bais_data);
				
				try {
					is_data.readFully(szVoipNo_Send);
					is_data.readFully(szVoipNo_Rec);
					is_data.readFully(szSendTime);
					is_data.readFully(szContent);

					// Each field is decoded with the platform default charset and trimmed, which
					// strips the space or NUL padding at both ends of the fixed-width fields.
					String VoipNo_Send=new String(szVoipNo_Send).trim();
					String VoipNo_Rec=new String(szVoipNo_Rec).trim();
					String SendTime=	new String(szSendTime).trim();
					String Content=new String(szContent).trim();

					String CrmSubmitString=null;
					try {
						// Same delivery choice as the address-list parser. With 1, a window is
						// opened at the CRM URL with Action=Rev_MSG_TXT and the four fields UTF-8
						// encoded. With 0, the page function Rev_MSG_TXT is called with them.
						// Other values deliver nothing.
						if(m_param.JSObjectType == 1) {
							CrmSubmitString=m_param.getCrm_URL()+"?Action=Rev_MSG_TXT&Result=0&" +
					  			  "szVoipNo_Send="+URLEncoder.encode(VoipNo_Send, "UTF-8")+
					  			  "&szVoipNo_Rec="+URLEncoder.encode(VoipNo_Rec, "UTF-8")+
					  			  "&szSendTime="+URLEncoder.encode(SendTime, "UTF-8")+
					  			  "&szContent="+URLEncoder.encode(Content, "UTF-8");
							
							JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
							
						}
						else if(m_param.JSObjectType == 0){
							JSObject.getWindow(m_param.getApplet()).call("Rev_MSG_TXT", new Object[] {VoipNo_Send,VoipNo_Rec,SendTime,Content});
						}
					}
					catch(Exception ex) {
						System.err.println("Error +ex32="+ex.toString()+" CrmSubmitString="+CrmSubmitString);
					}

					bais_data.close();
				}
				catch (IOException e) {
					bRight = false;
				}			
		return bRight;
	}


}
