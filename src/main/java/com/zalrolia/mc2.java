/*
 * Applet front end for a call-centre agent client that talks to a server over UDP. init builds the
 * shared MyParam, a send queue and a receive queue of byte arrays (each guarded by its own
 * ReentrantLock), and a DatagramSocket; begin then starts the send, receive, process and merge
 * threads over those same objects. Login only stores credentials in MyParam and raises a flag.
 * Each request method checks iResult == 0 and, for most, a positive balance, builds a pack with
 * mc2Head and appends it to SendQueue under SendQueueLock. So init must run before begin or any
 * request, and requests return -1 until iResult becomes 0.
 */
package com.zalrolia;

import java.applet.Applet;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.TextField;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JButton;

public class mc2 extends Applet {

	private static final long serialVersionUID = -4171541059681728836L;
	/**
	 * The m_AccountNo, m_ExtNo, m_Password and m_VoipNo fields are not read in this class; Login
	 * writes credentials into m_param instead.
	 */
	String m_AccountNo = "";
	String m_ExtNo = "";
	String m_Password = "";
	String m_VoipNo = "";
	boolean b_haveConnected = false;
	boolean b_isRunning = false;
	DatagramSocket m_serverSock = null;
	
	/**
	 * Filled by the receive thread and drained by the process thread; every access must hold
	 * RecvQueueLock, since LinkedList itself is not synchronized.
	 */
	Queue<byte[]> ReceivQueue;
    Lock RecvQueueLock = null;
    
	/**
	 * Written by the request methods and by the process thread, and read by the send thread; every
	 * add must hold SendQueueLock, as each method below does.
	 */
	Queue<byte[]> SendQueue;
    Lock SendQueueLock = null;
	
    Thread m_SendThread;
    Thread m_RecvThread;
    Thread m_ProcessThread;
    
    /**
     * Static, so one MyParam is shared by this applet, its threads and the static event methods;
     * each init replaces it.
     */
    static MyParam m_param;
    
    ReceivQueue_data_List m_ReceivQueue_data_List;
    SendQueue_data_List m_SendQueue_data_List;
   
    Thread m_Receiv_MergPack;
    /**
     * The static button and text-field references are not assigned in this class, so they stay
     * null unless set from outside.
     */
    public static JButton agentbusybt;
    public static JButton agentidlebt;
    public static JButton hongupbt;
    public static JButton transferbt;
    public static JButton addnumbt;
  	public static JButton recordbt;
    public static JButton transferfaxbt;
    public static JButton agentloginorlogoutbt;
    public static JButton calloutbt;
    public static JButton smsbt;
    public static JButton holdbt;

    public static TextField comecallstat;
    public static TextField addnumtf;
    public static TextField transfertf;

    /**
     * Holds the id from the most recent DialOut; it is overwritten on each dial, so it tracks only
     * the latest call.
     */
    public static int callid = 0;
    int recordstate = 0;

    int holdstate = 0;
    
    /**
     * Chinese labels for the agent controls; STARTRECORD carries the same text as RECORD.
     */
    static String BEGIN     = "初始化";
    static String LOGIN     = "登录";
    static String STOP      = "退出";
    static String IDLE      = "示闲";
    static String BUSY      = "离席";
    static String HONGUP    = "挂机";
    static String TRANSFER  = "转接";
    static String ADDNUM    = "会议";
    static String TRANSFERFAX = "传真";
    static String AGENTLOGIN = "签入";
    static String AGENTLOGOUT = "签出";
    static String DIALOG = "外呼";
    static String SENDSMS = "短信发送";
    static String RECORD = "录音";
    static String STARTRECORD = "录音";
    static String STOPRECORD = "停止";
    static String HOLD = "保持";
    static String RETRIEVE = "恢复";
    
    static String strgreyUrl_0 = "http://www.vendor-host.example/img/grey/0.bmp";
    static String strgreyUrl_1 = "http://www.vendor-host.example/img/grey/1.bmp";
    static String strgreyUrl_2 = "http://www.vendor-host.example/img/grey/2.bmp";
    static String strgreyUrl_3 = "http://www.vendor-host.example/img/grey/3.bmp";
    static String strgreyUrl_4 = "http://www.vendor-host.example/img/grey/4.bmp";
    static String strgreyUrl_5 = "http://www.vendor-host.example/img/grey/5.bmp";
    static String strgreyUrl_6 = "http://www.vendor-host.example/img/grey/6.bmp";
    static String strgreyUrl_7 = "http://www.vendor-host.example/img/grey/7.bmp";
    static String strgreyUrl_8 = "http://www.vendor-host.example/img/grey/8.bmp";
    static String strgreyUrl_9 = "http://www.vendor-host.example/img/grey/9.bmp";

    static String strnormalUrl_0 = "http://www.vendor-host.example/img/normal/0.bmp";
    static String strnormalUrl_1 = "http://www.vendor-host.example/img/normal/1.bmp";
    static String strnormalUrl_2 = "http://www.vendor-host.example/img/normal/2.bmp";
    static String strnormalUrl_3 = "http://www.vendor-host.example/img/normal/3.bmp";
    static String strnormalUrl_4 = "http://www.vendor-host.example/img/normal/4.bmp";
    static String strnormalUrl_5 = "http://www.vendor-host.example/img/normal/5.bmp";
    static String strnormalUrl_6 = "http://www.vendor-host.example/img/normal/6.bmp";
    static String strnormalUrl_7 = "http://www.vendor-host.example/img/normal/7.bmp";
    static String strnormalUrl_8 = "http://www.vendor-host.example/img/normal/8.bmp";
    static String strnormalUrl_9 = "http://www.vendor-host.example/img/normal/9.bmp";

    static Image icon_grey_0 = null;
    static Image icon_grey_1 = null;
    static Image icon_grey_2 = null;
    static Image icon_grey_3 = null;
    static Image icon_grey_4 = null;
    static Image icon_grey_5 = null;
    static Image icon_grey_6 = null;
    static Image icon_grey_7 = null;
    static Image icon_grey_8 = null;
    static Image icon_grey_9 = null;

    static Image icon_normal_0 = null;
    static Image icon_normal_1 = null;
    static Image icon_normal_2 = null;
    static Image icon_normal_3 = null;
    static Image icon_normal_4 = null;
    static Image icon_normal_5 = null;
    static Image icon_normal_6 = null;
    static Image icon_normal_7 = null;
    static Image icon_normal_8 = null;
    static Image icon_normal_9 = null;
    /**
     * Icon size in pixels, 30 by 30.
     */
    static int iconwidth = 30;
    static int iconheight = 30;
    /**
     * Static guard that lets begin start the worker threads only once per JVM, even if begin is
     * called again or a second applet instance exists.
     */
    static boolean BeginStat = false;

    public void init() {
    	// One row of nine equal cells for the applet's controls.
    	this.setLayout( new GridLayout(1,9) );

    	b_isRunning = true;
        
        m_param = new MyParam();
        // -1 marks "not logged in": every request method below refuses to send while iResult is
        // not 0.
        m_param.setiResult(-1);
        m_param.setgLastPackTime(0);
        m_param.setisRunning(true);

        ReceivQueue = new LinkedList<byte[]>();
        RecvQueueLock = new ReentrantLock();
        SendQueue = new LinkedList<byte[]>();
        SendQueueLock = new ReentrantLock();
        
        m_ReceivQueue_data_List = new ReceivQueue_data_List();
        m_SendQueue_data_List = new SendQueue_data_List();

        m_param.setApplet(this);

        // try the local UDP ports in turn until one is free
        try {
            // Ports are tried in the order 8007, 8008, 8009, 8006; the chosen socket is shared by
            // the send and receive threads that begin creates.
            m_serverSock = new DatagramSocket(8007);
        } catch (SocketException ex) {
    	    try {
                m_serverSock = new DatagramSocket(8008);
            } catch (SocketException ex1) {
            	try {
                    m_serverSock = new DatagramSocket(8009);
                } catch (SocketException ex2) {
                    try {
                        m_serverSock = new DatagramSocket(8006);
                      } catch (SocketException ex3) {
                          System.err.println("Error, port 8006 8007 8008 8009 have been used!!!");
                          // With no port free, the whole JVM ends with status 1 rather than
                          // leaving m_serverSock null.
                          System.exit(1);
                      }
                    
                }
            	
            }
	    }
		// The challenge is 8 random digits, stored as bytes in the platform default charset.
		String oriChallenge = getRandomNumberString(8);
		m_param.setCurrentChallenge(oriChallenge.getBytes());
		
    }
    
    /**
     * The static event hooks have empty bodies here, so calling them has no effect in this class.
     */
    public static void LoginEvent(){
    	
    }
    
    public static void AgentStateEvent(int state){

    }
    
    public static void comecallEvent(int iUniqueID,String szCaller,String szCallee,String szOriCallee){

    }
    
    public static void stateEvent(int state){

    }
    
    public static void TransferFaxEvent(){

    }
    public static void RecordEvent(int event){

    }

    /**
     * Threads are not started here; the host must call begin explicitly after init.
     */
    public void start() {

    }

    /**
     * Construction order does not matter, but all four threads must get the same queues, locks and
     * list objects that init created, or packs would be queued where no thread reads them.
     */
    public void begin(){
    	if(!BeginStat){
    		m_SendThread = new mc2SendThread(m_serverSock, SendQueueLock,  SendQueue);
    		m_RecvThread = new mc2UdpThread(m_serverSock, RecvQueueLock,  ReceivQueue);
			m_Receiv_MergPack = new Receiv_MergPack(m_ReceivQueue_data_List);
			m_ProcessThread = new mc2Process(RecvQueueLock, ReceivQueue, SendQueueLock, SendQueue,m_ReceivQueue_data_List);

			// Cleared before the threads start, so they see no login data until Login sets it to
			// true.
			m_param.setbHaveRecvLoginInfo(false);
    		m_SendThread.start();
			m_RecvThread.start();
			m_ProcessThread.start();
			m_Receiv_MergPack.start();
			BeginStat = true;  
    	
    	}
    	
    }
    
    
    public void stop() {
    	
    	// Ends the whole JVM, which also stops the worker threads and releases the UDP socket.
    	System.exit(0);

    }

    public String getAppletInfo() {
        return "This mc2 applet,ahthor by Sample Author (00)5550100000";
    }
    
	/**
	 * Picks each character with SecureRandom from the first ten entries of the letters array, so
	 * every position is a digit 0-9 and the trailing '1' is never reached; a length of 8 gives a
	 * string such as 40719253.
	 */
	public String getRandomNumberString(int length) {
		StringBuffer result=new StringBuffer();
		Random rand=new SecureRandom();
		
		// Indices 0-8 map to '1'-'9' and index 9 maps to '0'.
		char[] letters="12345678901".toCharArray();
		
		for(int i=0;i<length;i++){
			result.append(letters[rand.nextInt(10)]);
		}
		
		return result.toString();
	}
    
	/**
	 * Same effect as setCrmURL below; both write Crm_URL in the shared MyParam.
	 */
	public void SetCrmUrl(String myCrm){
		m_param.setCrm_URL(myCrm);
	}
	
	public void setJSObjectType(int JSObjectType){
		m_param.setJSObjectType(JSObjectType);
	}
		
	/**
	 * True only when iResult is exactly 0; the -1 set in init and any other value mean not logged
	 * in.
	 */
	public boolean isLogin(){
		if(m_param.getiResult() == 0){
			return true;
		}
		else 
			return false;
	}


	public int getAgentstate() {
		return m_param.getAgentstate();
	}
    
    /**
     * Validates and stores credentials without sending anything. The account needs 7-15 chars, the
     * extension at most 5 chars (empty becomes "0"), and the password 6-15 chars. For example,
     * ExtNo "123456" returns false, while ExtNo "" is stored as "0". A null argument throws
     * NullPointerException.
     */
    public boolean Login(String AccountNo,String ExtNo,String Password){
    	if(AccountNo.isEmpty())
    		   	return false;
    	
    	// This range check also rejects an empty account, so the isEmpty test above never decides
    	// the result on its own.
    	if(AccountNo.length() < 7 || AccountNo.length() > 15)
    		   	return false;    	
    	
    	if(ExtNo.isEmpty())
    		ExtNo = "0";
    	else if (ExtNo.length() >5) {
    			return false;
    	}
    	
    	if(Password.isEmpty())
    		   	return false;	
    	
    	if(Password.length() < 6 || Password.length() > 15)
    		   	return false;
    	
    	m_param.setAccountNo(AccountNo);
    	m_param.setExtNo(ExtNo);
    	m_param.setPassword(Password);
    	// Setting the flag last means the other threads see complete credentials once they see it
    	// set.
    	m_param.setbHaveRecvLoginInfo(true);
    	return true;
    }
    
    /**
     * Both numbers must be 7-15 chars and match the phone pattern, the session must be logged in,
     * and the balance must be positive; any failure returns -1 and nothing is queued.
     */
    public int DialOut(String szCaller,String szCallee) {
    	if(m_param.getiResult() !=0){
    		return -1;
    	}
		
		if(szCaller.length() < 7 || szCaller.length() > 15)
			return -1;
		
		if(szCallee.length() < 7 || szCallee.length() > 15)
			return -1;
		
		// The whole string must match one of two forms. The first is a fixed-line number: an
		// optional area code (0 then 10, 2x, or a three-digit code starting 3-9) followed by 7 or
		// 8 digits starting 2-8. The second is an optional 0, then 1 followed by 3, 4, 5 or 8,
		// then nine digits. Example: both 13812345678 and 01062345678
		// match.
		String regEx = "^(((0((10)|(2\\d{1})|([3-9]\\d{2}))){0,1}[2-8]\\d{6,7})|(0{0,1}(1[3458])\\d{9}))$";
		if(!szCallee.matches(regEx)){
			return -1;
		}
		if(!szCaller.matches(regEx)){
			return -1;
		}
		
		if(m_param.getiBalance() <= 0){
    		return -1;
		}
        		
		// 0 is passed as the maximum call time in the dial pack.
		int iMaxCallTime = 0;
		// The new unique id is both the returned call id and the value stored in the static
		// callid.
		int iCallID = m_param.getUniqueID();
		callid = iCallID;
        	
		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetSPDialPack(iCallID,szCaller.getBytes(),szCallee.getBytes(),iMaxCallTime);
		if(packInfo != null)
		{
			// lock waits while another thread holds the send lock, so the pack is always queued.
			// The methods below follow the same pattern.
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		
		// Returns the call id even when SetSPDialPack returned null and nothing was queued.
		return iCallID;
    }
    
	/**
	 * Recipient must be 7-15 chars and match the phone pattern, and the content must be 1-200
	 * chars; on success, returns the new message id rather than 0.
	 */
	public int SendShortMsg(boolean bUsePool, String szRecvTelNo,
			String szContent) {

		if (m_param.getiResult() != 0) {
			return -1;
		}
		if (szRecvTelNo.length() < 7 || szRecvTelNo.length() > 15)
			return -1;

		// The limit counts Java chars, not bytes; the content is sent in the platform default
		// charset, so a 200-char text can be longer than 200 bytes on the wire.
		if (szContent.length() < 1 || szContent.length() > 200)
			return -1;

		String regEx = "^(((0((10)|(2\\d{1})|([3-9]\\d{2}))){0,1}[2-8]\\d{6,7})|(0{0,1}(1[3458])\\d{9}))$";
		if (!szRecvTelNo.matches(regEx)) {
			return -1;
		}
		if (m_param.getiBalance() <= 0) {
			return -1;
		}

		int iSMID = m_param.getUniqueID();

		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetSPShortMsgPack(iSMID, bUsePool,
                szRecvTelNo.getBytes(), szContent.getBytes());
		if (packInfo != null) {
			SendQueueLock.lock();
				try {
					SendQueue.add(packInfo);
				} finally {
					SendQueueLock.unlock();
				}
		} else {
			return -1;
		}

		return iSMID;
	
	}
	/**
	 * Pattern shared by the call-control methods below. Each requires iResult 0 and a positive
	 * balance. It returns -1 on any failed check or null pack, and otherwise 0.
	 */
	public int HangOff(int iCallID){
	   	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetSPHangOffPack(iCallID);
		
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;

	}
	
	/**
	 * Follows the same pattern as HangOff, but builds the pack with SetSPHangOnPack.
	 */
	public int HangOn(int iCallID){
	   	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetSPHangOnPack(iCallID);
		
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
	
	}
    
	/**
	 * Unlike DialOut, it has no 7-15 length check; only the pattern limits szCallee. The call id
	 * is passed through without checking.
	 */
	public int TransferCall(int iCallID,String szCallee){
		if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
        String regEx = "^(((0((10)|(2\\d{1})|([3-9]\\d{2}))){0,1}[2-8]\\d{6,7})|(0{0,1}(1[3458])\\d{9}))$";
    	    	
    	if(!szCallee.matches(regEx)){
            return -1;	
    	}
       	
		mc2Head m_Parse = new mc2Head();
		// The trailing 0 is a fixed third argument to the transfer pack.
		byte[] packInfo = m_Parse.SetSPTransferPack(iCallID,szCallee.getBytes(), 0);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
		
	/**
	 * Same checks as TransferCall, but builds an add-member pack for iCallID.
	 */
	public int AddNumber(int iCallID,String szCallee){
		if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
        String regEx = "^(((0((10)|(2\\d{1})|([3-9]\\d{2}))){0,1}[2-8]\\d{6,7})|(0{0,1}(1[3458])\\d{9}))$";
    	
    	if(!szCallee.matches(regEx)){
            return -1;	
    	}
       	
		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetSPAddMemberPack(iCallID,szCallee.getBytes(), 0);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
		
	/**
	 * Queues a record request for the given id; the class does not change recordstate here.
	 */
	public int StartRecord(int iUniqueID){
    	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
       	
		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetRecordCallPack(iUniqueID);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
    	
    }
    
	/**
	 * The parameter callid shadows the static field of the same name, so the request uses the
	 * argument, not the last dialled call.
	 */
	public int StopRecord(int callid){
    	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
       	
		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetStopRecordPack(callid);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
    	
    }
    
	public int TransferFax(int iUniqueID){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
       	
		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetTransferFaxPack(iUniqueID);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
    
	/**
	 * Setter and getter for the CRM address kept in the shared MyParam.
	 */
	public void setCrmURL(String crmUrl){
		m_param.setCrm_URL(crmUrl);
	}
	
	public String getCrmURL(){
		return m_param.getCrm_URL();
	}
	
	/**
	 * The agent phone must match the same pattern as the dial numbers, with no length check.
	 */
	public int AgentLogin(String agenttel){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
        String regEx = "^(((0((10)|(2\\d{1})|([3-9]\\d{2}))){0,1}[2-8]\\d{6,7})|(0{0,1}(1[3458])\\d{9}))$";
    	    	
    	if(!agenttel.matches(regEx)){
            return -1;	
    	}
       	
		mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetAgentLoginPack(agenttel.getBytes());
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
    
	public int AgentLogout(){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentLogoutPack();
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	/**
	 * Passes iBusyTime and iReason unchecked into the busy pack.
	 */
	public int AgentBusy(int iBusyTime,int iReason){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentBusyPack(iBusyTime, iReason);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	public int AgentIdle(int iReason){
		// Logs the reason to standard output before and after the state checks.
		System.out.println("iReason第一 = "+iReason);
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
    	System.out.println("iReason第二 = "+iReason);
		byte[] packInfo = m_Parse.SetReqAgentIdlePack(iReason);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
		
	/**
	 * Sends a query with no arguments; only the 0 or -1 status returns here, not the agent state.
	 * getAgentstate reads the state from m_param.
	 */
	public int AgentState(){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqQueryAgentStatePack();
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
    
	public int AgentLeaveReason(){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqQueryLeaveReasonPack();
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	/**
	 * Builds the hold pack for iCallID; the class does not change holdstate here.
	 */
	public int AgentHold(int iCallID){
	 	
		if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentHoldPack(iCallID);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	public int AgentRetrieve(int iCallID){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentRetrievePack(iCallID);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	/**
	 * The three strings are converted with getBytes in the default charset and are not validated,
	 * so a null argument throws NullPointerException before any check on the pack.
	 */
	public int AgentListen(int iCallID, int iUniqueID,String Mc2Number,String Company,String szAgentID1){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
    	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentListenPack(iCallID, iUniqueID, Mc2Number.getBytes(), Company.getBytes(), szAgentID1.getBytes());
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	/**
	 * Same inputs as AgentListen, but builds an insert pack.
	 */
	public int AgentInsert(int iCallID, int iUniqueID,String Mc2Number,String Company,String szAgentID1){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
   	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentInsertPack(iCallID, iUniqueID, Mc2Number.getBytes(), Company.getBytes(), szAgentID1.getBytes());
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	/**
	 * Like AgentListen, but it takes no unique id.
	 */
	public int AgentSuphungup(int iCallID, String Mc2Number,String Company,String szAgentID1){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
   	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentSuphungupPack(iCallID, Mc2Number.getBytes(), Company.getBytes(), szAgentID1.getBytes());
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	/**
	 * The group id is passed through unchecked.
	 */
	public int AgentList(int iGroupID){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
   	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqAgentListPack(iGroupID);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	public int AgentCallinList(int iGroupID){
	 	if(m_param.getiResult() !=0){
    		return -1;
    	}
    	if(m_param.getiBalance() <= 0){
    		return -1;
		}
   	
    	mc2Head m_Parse = new mc2Head();
		byte[] packInfo = m_Parse.SetReqQueryCallinListPack(iGroupID);
			
		if(packInfo != null)
		{
			SendQueueLock.lock();
				try 
				{
					SendQueue.add(packInfo);
				} 
				finally 
				{
					SendQueueLock.unlock();
				}
		}
		else
			return -1;
		
		return 0;
		
	}
	
	/**
	 * Unlike the methods above, this one and the four after it give the queue and its lock to
	 * mc2Head, skip the iResult and balance checks, and return nothing. Whether a pack is queued
	 * is decided inside mc2Head.
	 */
	public void QUERY_ADDRLIST(){
		mc2Head m_Parse = new mc2Head();
		m_Parse.setSendQueueLock(SendQueueLock);
		m_Parse.setSendQueue(SendQueue);
		m_Parse.SetQUERY_ADDRLISTPack();
	}
	
	public void QUERY_PERSONINFO(String szVoipNo){
		mc2Head m_Parse = new mc2Head();
		m_Parse.setSendQueueLock(SendQueueLock);
		m_Parse.setSendQueue(SendQueue);
		m_Parse.SetQUERY_PERSONDATAINFOPack(szVoipNo.getBytes());
	}
	
	/**
	 * Both strings become bytes in the default charset; a null argument throws
	 * NullPointerException before mc2Head is called.
	 */
	public void CHAT_FUNC(String szVoipNo_D, String szReason){
		mc2Head m_Parse = new mc2Head();
		m_Parse.setSendQueueLock(SendQueueLock);
		m_Parse.setSendQueue(SendQueue);
		m_Parse.SetSP_REQ_CHAT_FUNCPack(szVoipNo_D.getBytes(), szReason.getBytes());
	}
	
	public void CHAT_FUNC_RESULT(String szVoipNo_D, String szReason, int iResult){
		mc2Head m_Parse = new mc2Head();
		m_Parse.setSendQueueLock(SendQueueLock);
		m_Parse.setSendQueue(SendQueue);
		m_Parse.SetSP_REQ_CHAT_FUNC_RESULTPack(szVoipNo_D.getBytes(), szReason.getBytes(), iResult);
	}
	
	/**
	 * The send time is passed as text and is neither parsed nor checked here.
	 */
	public void Send_MSG_TXT(String szVoipNo_Rec, String szSendTime, String szContent){
		mc2Head m_Parse = new mc2Head();
		m_Parse.setSendQueueLock(SendQueueLock);
		m_Parse.setSendQueue(SendQueue);
		m_Parse.SetMSG_TXTPack(szVoipNo_Rec.getBytes(), szSendTime.getBytes(),szContent.getBytes());
	}

}
