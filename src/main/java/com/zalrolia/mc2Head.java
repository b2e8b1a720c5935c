/*
 * Builds and reads the binary packets of a call, agent-desk, short-message and chat protocol.
 * Every packet here is a 22-byte big-endian header followed by a body. The header holds the
 * marker, version, body length, command byte, sub-command byte, sequence number, total parts and
 * part index. The byte[] constructor splits a received packet into header fields and data. The
 * Parse methods decrypt data with mc2Des under MyParam's current challenge and copy fixed-width or
 * length-prefixed fields into instance fields, static fields or MyParam; some also pass results to
 * the browser page through JSObject. The Set methods lay out a zero-padded body, encrypt it and
 * take a sequence number from MyParam, then either return the packet or hand it to Set_Pack_head,
 * which queues it for sending.
 */
package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Queue;
import java.util.concurrent.locks.Lock;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;
import netscape.javascript.JSObject;

/**
 * One instance holds the header of the last packet it built or read, that packet's body in data,
 * and the text and number fields its last parse extracted. Most builders and parsers overwrite
 * these, so an instance only reflects its latest call.
 */
public class mc2Head {
	//鉴别符 固定： 0xABAB	
	public static short bInd = ((short)0xABAB);		
	//版本号 标识 0x1011		
	public static short iVersion = 0x1011;		
	//数据包的长度		
	int iPacketLen;		
	//消息标识符 
	byte bCmd;					
	//子命令
	byte  bSubCmd;					
	//数据包的顺序号		
	int iSeqNo;					
	//消息总数目		
	int iTotalNum;					
	//消息当前流水号 从 0 开始		
	int iCurrNo;					
	/**
	 * Body bytes that followed the header of a received packet, still encrypted. Every Parse
	 * method reads from here, and a null value is how they detect an empty or rejected packet.
	 */
	byte[] data;					

	/**
	 * These widths are static and not final, so they are shared and could be changed at runtime.
	 * SHORTMSGLEN sizes the content field of SetSPShortMsgPack, and COMPANYINFOLEN sizes the info
	 * field read by ParseLoginResult.
	 */
	public static int COMPANYINFOLEN = 100;
	public static int SHORTMSGLEN = 200;
	/**
	 * Static, so a single copy is shared by every instance. Each short-message or call parse
	 * overwrites the value that all instances' getters then return. Nothing here guards access
	 * from several threads.
	 */
	public static String m_szSendTelNo = "";
	public static String m_szContent = "";	
	public static int m_iSMID = 0;
	/**
	 * Starts at -1 until a parse stores a result. Both ParseSendShortMsgResult and
	 * ParseResAgentLogin write it, so it holds whichever ran last.
	 */
	public static int m_iResult = -1;
	
	/**
	 * Caller and callee are set by ParseCallIn and ParseEvtCallComeIn. The original callee is set
	 * only by ParseCallIn and the account only by ParseEvtCallComeIn. Each stays null until such a
	 * parse reaches that field.
	 */
	String m_szCaller;
	String m_szCallee;
	String m_szOriCallee;
	String m_szAccount;
	/**
	 * Fixed byte widths of the login, short-message and call fields. Text shorter than its width
	 * is zero-padded. Longer text is written whole and pushes every later field out of place.
	 */
	static final int SPIDLEN = 32;
	static final int VOIPNOLEN = 32;
	static final int SPEXTLEN = 6;
	static final int PWDLEN = 10;
	static final int CHALLENGELEN = 8;	
	static final int TELNOLEN = 24;
	static final int PackMaxSize = 1024;
	static final int FILENAMELEN = 60;
	int m_szCMD;
	/**
	 * Filled from the agent-desk replies: error code, reason, call and unique IDs, list size,
	 * agent state and auto-record flag. Each holds whatever the last successful read of that field
	 * stored.
	 */
	int m_szErrCode;
	int m_szReason;
	int m_szCallID;
	int m_szUniqueID;
	int m_szSize;
	int m_szAgentState;
	int m_szAutoRecord;
	/**
	 * Text fields of the agent-desk replies. The parser that fills each one cuts it at its first
	 * zero byte and trims it.
	 */
	String m_szMc2Number;
	String m_szCenterID;
	String m_szAgentID;
	String m_szErrMsg;
	String m_szAgentList;
	String m_szReasonCode;
	String m_szData;
	String m_szNumber;
	/**
	 * Thirty slots each, sized for the call-in list and agent-state replies.
	 * ParseResQueryAgentState rejects counts above m_szCall_IDArr.length. ParseResQueryCallinList
	 * always fills all 30 slots of m_szCallerArr and m_szBeginTimeArr.
	 */
	int[] m_szCall_IDArr = new int[30];
	int[] m_szStateArr = new int[30];
	int[] m_szBeginTimeArr  = new int[30];
	String[] m_szAgentIDArr = new String[30];
	String[] m_szCallerArr = new String[30];
	/**
	 * The header size: 2 marker + 2 version + 4 length + 1 command + 1 sub-command + 4 sequence +
	 * 4 total + 4 index = 22.
	 */
	static final int  SP_HEADLEN = 22;
	
	/**
	 * Delivery targets, used only by Set_Pack_head. They start null and must be set through the
	 * setters before any packet goes through Set_Pack_head. The list is used when a host is given;
	 * the queue and its lock are used when the host is empty.
	 */
	SendQueue_data_List m_SendQueue_data_List;
	Queue<byte[]> SendQueue;
	Lock SendQueueLock=null;
	
	/**
	 * Replaced with a new MyParam at the start of almost every builder and parser. Protocol
	 * constants, the challenge, sequence numbers and account data are all read from it.
	 */
	MyParam m_param;
	
	/**
	 * Prepares header fields for an outgoing single-part packet. data starts empty and iPacketLen
	 * at 0 until a builder fills them.
	 */
	public mc2Head(byte cmd,byte subCmd,int seqNo)
	{
		iPacketLen = 0;
		this.bCmd=cmd;
		this.bSubCmd=subCmd;
		iSeqNo=seqNo;
		iTotalNum = 1;
		iCurrNo = 0;
		data = null;
	}
	
	public mc2Head()
	{
		iPacketLen = 0;
		bCmd = 0;
		bSubCmd = 0;
		iSeqNo = 0;
		iTotalNum = 1;
		iCurrNo = 0;				
		data = null;
	}
	/**
	 * Splits a received packet into header fields and up to iPacketLen body bytes in data. A wrong
	 * marker, or a packet shorter than the 22-byte header, leaves bCmd at (byte)255 (which is -1)
	 * and data null, and callers see this through getCmd.
	 */
	public mc2Head(byte[] b)
	{		
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream is = new DataInputStream(bais);
		short ihostversion = 0;
		short shortInd = 0;
		try
		{
			shortInd = is.readShort();
			
			// readShort sign-extends, so the marker comes back as a negative short. Masking with
			// 0xffff restores 0xABAB for the comparison.
			if ((shortInd & 0xffff) != 0xABAB)
			{
				iPacketLen = 0;
				bCmd = 0;
				bSubCmd = 0;
				iSeqNo = 0;
				iTotalNum = 1;
				iCurrNo = 0;				
				data = null;
				// The rejection mark is set after the reset to 0 above, so it is the value left in
				// bCmd.
				bCmd = ((byte)255);
				return;			
			}
			// The version is read only to move past it. It is neither stored nor checked.
			ihostversion = is.readShort();			
			iPacketLen = is.readInt();
			bCmd = is.readByte();
			bSubCmd = is.readByte();
			iSeqNo = is.readInt();
			iTotalNum = is.readInt();
			iCurrNo = is.readInt();
			
			try
			{
				if (iPacketLen > 0)
				{
					// The body is capped at the bytes actually left. A header claiming 40 body
					// bytes with only 30 following gives a 30-byte data array, while iPacketLen
					// keeps the claimed 40. A length of 0 or less leaves data null.
					data = new byte[Math.min(iPacketLen, is.available())];
					is.readFully(data);
				}
			}
			catch(EOFException e1)
			{
			}
			catch(IOException e1)
			{
				data = null;
			}
		}
		catch (IOException e)
		{
			// Reached when the stream ends inside the header. The packet gets the same -1 mark as
			// a bad marker.
			bCmd = ((byte)255);
			data = null;			
		}
		finally
		{
			// Closing a byte-array stream releases nothing. The try exists only because close
			// declares IOException.
			try {
				bais.close();
			} catch (IOException e) {
			}			
		}
	}
	
	/**
	 * Returns -1 for a packet that the byte[] constructor rejected. Otherwise it returns the
	 * received command byte.
	 */
	public byte getCmd()
	{
		return bCmd;
	}
	public byte getSubCmd()
	{
		return bSubCmd;
	}
	public byte[] getData()
	{
		if (bCmd == 255 || data == null )
		{
			return null;
		}
		return data;
	}
	/**
	 * These getters read static fields, so they return what the last parse on any instance stored,
	 * not something tied to this packet.
	 */
	public String getszSendTelNo(){
		return m_szSendTelNo;
	}
	public int getiSMID(){
		return m_iSMID;
	}
	
	public int getiResult(){
		return m_iResult;
	}
	
	public String getszContent(){
		return m_szContent;
	}
	/**
	 * Null until ParseCallIn or ParseEvtCallComeIn has read a complete caller field.
	 */
	public String getszCaller(){
		return m_szCaller;
	}
	
	public String getszCallee(){
		return m_szCallee;
	}
	public String getszOriCallee(){
		return m_szOriCallee;
	}
	public String getszAccount(){
		return m_szAccount;
	}

	public void setAgentstate(int agentstate){
		m_szAgentState = agentstate;
	}
	public int getAgentstate(){
		return m_szAgentState;
	}
	
	/**
	 * The list, the queue and the lock are supplied from outside and used only by Set_Pack_head.
	 * The list receives packets that name a host; the queue, under the lock, receives the others.
	 */
	public SendQueue_data_List getM_SendQueue_data_List() {
		return m_SendQueue_data_List;
	}
	public void setM_SendQueue_data_List(SendQueue_data_List m_SendQueue_data_List) {
		this.m_SendQueue_data_List = m_SendQueue_data_List;
	}
	public Queue<byte[]> getSendQueue() {
		return SendQueue;
	}
	public void setSendQueue(Queue<byte[]> sendQueue) {
		SendQueue = sendQueue;
	}
	public Lock getSendQueueLock() {
		return SendQueueLock;
	}
	public void setSendQueueLock(Lock sendQueueLock) {
		SendQueueLock = sendQueueLock;
	}
	
	public int getiTotalNum() {
		return iTotalNum;
	}
	public void setiTotalNum(int iTotalNum) {
		this.iTotalNum = iTotalNum;
	}
	
	
	public int getiPacketLen() {
		return iPacketLen;
	}
	public void setiPacketLen(int iPacketLen) {
		this.iPacketLen = iPacketLen;
	}
	
	public int getiSeqNo(){
		return this.iSeqNo;
	}
	public void setiSeqNo(int iSeqNo){
		this.iSeqNo = iSeqNo;
	}
	
	/**
	 * Returns the live array rather than a copy. ParseResQueryAgentState fills it in place, so
	 * later parses change what a caller is holding.
	 */
	public int[] getM_szCall_IDArr() {
		return m_szCall_IDArr;
	}
	public void setM_szCall_IDArr(int[] m_szCall_IDArr) {
		this.m_szCall_IDArr = m_szCall_IDArr;
	}
	/**
	 * Builds a 22-byte packet with a zero length field and no body. It takes no new sequence
	 * number: iSeqNo, iTotalNum and iCurrNo come from the instance as they stand. For example,
	 * after the byte[] constructor has read a request, the reply carries that request's numbers.
	 */
	public byte[] SetSP_ECHO_Pack()
	{
		byte[] SPEchoPack = null;		
		int iEchoPacketLen = 0;

		// MyParam is needed here only for the two command constants.
		m_param = new MyParam();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iEchoPacketLen);
			os.writeByte(m_param.CMD_OTHER_FUNC);	// command
			os.writeByte(m_param.SUBCMD_SP_GW_ECHO);	// sub command
			os.writeInt(iSeqNo);			
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);
			baos.flush();
			baos.close();			
			// Writes to a ByteArrayOutputStream do not raise IOException, so the empty catch below
			// only meets the checked signature. On this path the method always returns the 22-byte
			// array.
			SPEchoPack = baos.toByteArray();
		} catch (IOException e) {
		}		
		return SPEchoPack;
	}
	
	/**
	 * Sends the challenge bytes unencrypted after the header. The length field is fixed at
	 * CHALLENGELEN whatever szChallenge's length, so the bytes passed in are expected to number 8.
	 * The instance's header fields are reset to a one-part packet first.
	 */
	public byte[] SetSPChallengePack(byte[] szChallenge)
	{
		byte[] SPChallengePack = null;		
		iPacketLen = CHALLENGELEN;
		iTotalNum = 1;
		iCurrNo = 0;
		m_param = new MyParam();
		
		// The sequence number is drawn before the packet is written, so the value in the header
		// matches iSeqNo afterwards.
		iSeqNo = m_param.getSequenceNo();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iPacketLen);
			os.writeByte(m_param.CMD_SP_GW_SESSION);	// command
			os.writeByte(m_param.SUBCMD_SP_CODE_CHALLENGE);	// sub command
			os.writeInt(iSeqNo);			
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);			
			os.write(szChallenge);
			baos.flush();
			baos.close();			
			SPChallengePack = baos.toByteArray();
		} catch (IOException e) {
		}		
		return SPChallengePack;
	}

	/**
	 * Keep-alive packet with no body: length 0, a fresh sequence number and one part, 22 bytes in
	 * all.
	 */
	public byte[] setSP_Heart_Pack()
	{
		byte[] SPHeartPack = null;		
		iPacketLen = 0;
		iTotalNum = 1;
		iCurrNo = 0;
		m_param = new MyParam();
		
		iSeqNo = m_param.getSequenceNo();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iPacketLen);
			os.writeByte(m_param.CMD_OTHER_FUNC);	// command
			os.writeByte(m_param.SUBCMD_SP_GW_HEART_BEAT);	// sub command
			os.writeInt(iSeqNo);			
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);
			baos.flush();
			baos.close();			
			SPHeartPack = baos.toByteArray();
		} catch (IOException e) {
		}		
		return SPHeartPack;
	}
	
	/**
	 * The login body before encryption is the account ID padded to 32, the extension to 6 and the
	 * password to 10, then a one-byte flag and iVersion as a 4-byte int, 53 bytes in all. It is
	 * encrypted under MyParam's current challenge, so the challenge exchange must already have
	 * happened. The method returns null if encryption fails.
	 */
	public byte[] SetSPLoginPack(byte[] szSPID,byte[] extNo, byte[] szPWD)
	{
		byte[] SPPack = null;
		m_param = new MyParam();		
		byte[] szData = null;
		byte[] codedData = null;		
		// 72 zero bytes, enough for the largest pad needed here, which is 32.
		byte[] zerobyte = new byte[TELNOLEN*3];
		
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);
		try
		{
			os_data.write(szSPID);
			// A value at or over its width gets no padding and is written whole, which shifts
			// every later field. Callers keep the three values within 32, 6 and 10 bytes.
			if (SPIDLEN - szSPID.length > 0)
				os_data.write(zerobyte,0,SPIDLEN - szSPID.length);
			os_data.write(extNo);
			if (SPEXTLEN - extNo.length > 0)
				os_data.write(zerobyte,0,SPEXTLEN - extNo.length);
			os_data.write(szPWD);
			if (PWDLEN - szPWD.length > 0)
				os_data.write(zerobyte,0,PWDLEN - szPWD.length);
			// szSPID must hold at least one byte, since its first byte is tested. The flag is 1
			// when the account ID starts with the character '9' and 0 otherwise.
			if (szSPID[0] =='9')
				os_data.writeByte(1);
			else
				os_data.writeByte(0);
			// writeInt widens the short, so this field takes four bytes, not the two the header
			// uses.
			os_data.writeInt(iVersion);
			baos_data.flush();
			baos_data.close();			
			szData = baos_data.toByteArray();
		}
		catch (IOException e)
		{	
		}
		
		if (szData != null)
		{
			mc2Des myDes = new mc2Des();
			// A return of 0 means CodeInfo succeeded, and the encrypted bytes are then read from
			// myDes.szCodedInfo. Any other value leaves codedData null, and the method returns
			// null.
			if (myDes.CodeInfo(m_param.getCurrentChallenge(),szData,szData.length) == 0)
				codedData = myDes.szCodedInfo;		
		}
		if (codedData != null)
		{
			// Header fields change only once the encrypted body exists, so a failed call leaves
			// the previous header values on the instance.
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
				os.writeByte(m_param.CMD_SP_GW_SESSION);	// command
				os.writeByte(m_param.SUBCMD_SP_LOGIN);	// sub command
				os.writeInt(iSeqNo);			
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);			
				os.write(codedData);
				baos.flush();
				baos.close();			
				SPPack = baos.toByteArray();
			} catch (IOException e) {}
		}		
		return SPPack;
	}

	/**
	 * Logout packet with no body: a fresh sequence number, length 0, 22 bytes in all.
	 */
	public byte[] SetSPLogoutPack()
	{
		m_param = new MyParam();
		byte[] b = null;
		iSeqNo = m_param.getSequenceNo();
		iPacketLen = 0;
		iTotalNum = 1;
		iCurrNo = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		try {
			os.writeShort(bInd);
			os.writeShort(iVersion);
			os.writeInt(iPacketLen);
			os.writeByte(m_param.CMD_SP_GW_SESSION);	// command
			os.writeByte(m_param.SUBCMD_SP_LOGOUT);	// sub command
			os.writeInt(iSeqNo);	
			os.writeInt(iTotalNum);
			os.writeInt(iCurrNo);
			baos.flush();
			baos.close();			
			b = baos.toByteArray();				
		} catch (IOException e) {}
		return b;	
	}
	
	/**
	 * Decrypts a login reply and copies its fields into MyParam. The plaintext takes 260 bytes: 32
	 * account, int balance, three flag bytes, 100 info, int result, one byte, then 32, 6, 32, 10
	 * and 24 bytes, and three ints. Null data returns true. Decryption failure or a shorter body
	 * returns false.
	 */
	public boolean ParseLoginResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data != null)
		{
			System.out.println("到这里了");
			byte[] rawData = null;
			mc2Des myDes = new mc2Des();
			if (myDes.DecodeInfo(m_param.getCurrentChallenge(),data,data.length) == 0)
				rawData = myDes.szDecodeInfo;
			if (rawData != null)
			{
				ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
				DataInputStream is_data = new DataInputStream(bais_data);
				
				try
				{			
					byte[] szSPID = new byte[SPIDLEN];
					int iBalance = 0;
					byte bFaxUser = 0;
					byte bRecUser = 0;
					byte bMultiCallUser = 0;
					byte[] szInfo = new byte[COMPANYINFOLEN];				
					int iResult = 0;
					byte loginFlag = 0;
					byte[] szOutID = new byte[SPIDLEN];
					byte[] szOutExtNo = new byte[SPEXTLEN];
					byte[] szVoipNo = new byte[VOIPNOLEN];
					byte[] szPWD = new byte[PWDLEN];
					byte[] szServiceTel = new byte[TELNOLEN];
					byte[] szCaller = new byte[VOIPNOLEN];
					byte[] szCallee = new byte[VOIPNOLEN];
					// Fields must be read in wire order, since each read starts where the previous
					// one stopped. One skipped read would shift every value after it.
					is_data.readFully(szSPID);
					iBalance = is_data.readInt();
					bFaxUser = is_data.readByte();
					bRecUser = is_data.readByte();
					bMultiCallUser = is_data.readByte();
					is_data.readFully(szInfo);
					iResult = is_data.readInt();
					// loginFlag, szOutID and szPWD are read only to reach the later fields. None
					// of them is stored.
					loginFlag = is_data.readByte();
					is_data.readFully(szOutID);
					is_data.readFully(szOutExtNo);
					is_data.readFully(szVoipNo);
					is_data.readFully(szPWD);
					is_data.readFully(szServiceTel);				
					int serviceType = is_data.readInt();
					int iUserType = is_data.readInt();
					int iUpType = is_data.readInt();
					System.err.println("iUpType="+iUpType);
					// String.trim drops every leading and trailing char at or below U+0020, which
					// includes zero bytes, so padded fields come out without their padding.
					m_param.setAccountNo(new String(szSPID).trim());
					m_param.setiBalance(iBalance);
					m_param.setbFaxUser(bFaxUser);
					m_param.setbRecUser(bRecUser);
					m_param.setbMultiCallUser(bMultiCallUser);
					m_param.setszInfo(new String(szInfo).trim());
					m_param.setiResult(iResult);
					m_param.setExtNo(new String(szOutExtNo).trim());
					m_param.setVoipNo(new String(szVoipNo).trim());
					m_param.setszServiceTel(new String(szServiceTel).trim());
					m_param.setserviceType(serviceType);
					m_param.setiUserType(iUserType);
					m_param.setiUpType(iUpType);
				}
				catch (IOException e)
				{
					bRight = false;
				}
				finally
				{
					try
					{
						bais_data.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			else
				bRight = false;			
		}		
		return bRight;
	}
	
	/**
	 * Short-message body before encryption is the account ID padded to 32, the sender padded to
	 * 24, the message ID as an int, the recipient padded to 24 and the content padded to 200, 284
	 * bytes in all. It returns null when encryption fails.
	 */
	public byte[] SetSPShortMsgPack(int iSMID,boolean bUsePool,byte[] szRecvTelNo,byte[] szContent)
	{
		byte[] SPPack = null;
		m_param = new MyParam();		
		byte[] szSPID = new byte[SPIDLEN];
		iSeqNo = m_param.getSequenceNo();
		szSPID = m_param.getAccountNo().getBytes();
		byte[] szData = null;
		byte[] codedData = null;		
		// 208 zero bytes cover the largest pad here, the 200-byte content field.
		byte[] zerobyte = new byte[208];
		
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);
		try
		{
			os_data.write(szSPID);
			if (SPIDLEN - szSPID.length > 0)
				os_data.write(zerobyte,0,SPIDLEN - szSPID.length);			
			// With bUsePool the account ID is also sent as the sender, padded to 24. Otherwise a
			// fixed sender string goes in that slot.
			if (bUsePool)
			{
				os_data.write(szSPID);
				if (TELNOLEN - szSPID.length > 0)
					os_data.write(zerobyte,0,TELNOLEN - szSPID.length);
			}
			else
			{
				byte[] sender = new byte[TELNOLEN];
				String szSender = "12345678";
				sender = szSender.getBytes();
				os_data.write(sender);
				if (TELNOLEN - sender.length > 0)
					os_data.write(zerobyte,0,TELNOLEN - sender.length);
			}
			os_data.writeInt(iSMID);
			os_data.write(szRecvTelNo);
			if (TELNOLEN - szRecvTelNo.length > 0)
				os_data.write(zerobyte,0,TELNOLEN - szRecvTelNo.length);
			// Content over SHORTMSGLEN bytes gets no padding and is written whole, which lengthens
			// the body.
			os_data.write(szContent);
			if (SHORTMSGLEN - szContent.length > 0)
				os_data.write(zerobyte,0,SHORTMSGLEN - szContent.length);
						
			baos_data.flush();
			baos_data.close();			
			szData = baos_data.toByteArray();
		}
		catch (IOException e)
		{	
		}
		
		if (szData != null)
		{
			mc2Des myDes = new mc2Des();
			if (myDes.CodeInfo(m_param.getCurrentChallenge(),szData,szData.length) == 0)
				codedData = myDes.szCodedInfo;		
		}
		if (codedData != null)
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
				os.writeByte(m_param.CMD_SHORT_MESSAGE_FUNC);	// command
				os.writeByte(m_param.SUBCMD_SEND_SHORT_MESSAGE);	// sub command
				os.writeInt(iSeqNo);			
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);			
				os.write(codedData);
				baos.flush();
				baos.close();			
				SPPack = baos.toByteArray();
			} catch (IOException e) {}
		}		
		return SPPack;
	}	
	
	/**
	 * Decrypts a send-result reply of 64 bytes: 32 account, 24 sender, message ID and result. The
	 * last three go into static fields that every instance shares. Null data returns true, and
	 * decryption failure or a short body returns false.
	 */
	public boolean ParseSendShortMsgResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data != null)
		{
			byte[] rawData = null;
			mc2Des myDes = new mc2Des();
			if (myDes.DecodeInfo(m_param.getCurrentChallenge(),data,data.length) == 0)
				rawData = myDes.szDecodeInfo;
			else
			{
				rawData = null;
				System.err.println("ParseSendShortMsgResult decode error");
			}
			if (rawData != null)
			{
				ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
				DataInputStream is_data = new DataInputStream(bais_data);
				
				try
				{			
					byte[] szSPID = new byte[SPIDLEN];
					byte[] szSendTelNo = new byte[TELNOLEN];
					is_data.readFully(szSPID);
					is_data.readFully(szSendTelNo);
					m_szSendTelNo = new String(szSendTelNo).trim();
					// If the field contains a zero byte, the number ends there. For example "1380"
					// followed by 20 zero bytes gives "1380". Without a zero byte the trimmed
					// whole field is kept.
					for (int i=0;i<szSendTelNo.length;i++)
						if (szSendTelNo[i] == 0)
						{
							m_szSendTelNo  = new String(szSendTelNo).substring(0,i).trim();
							break;
						}
					// m_iSMID and m_iResult are static, so these values are what getiSMID and
					// getiResult return on every instance.
					m_iSMID = is_data.readInt();
					m_iResult = is_data.readInt();				
				}
				catch (IOException e)
				{
					bRight = false;
				}
				finally
				{
					try
					{
						bais_data.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			else
				bRight = false;			
		}		
		return bRight;
	}	
	
	/**
	 * Decrypts an incoming short message. The first 24 bytes are the sender, and every remaining
	 * byte is content. Both land in static fields. Null data returns true.
	 */
	public boolean ParseRecvShortMsg()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data != null)
		{
			byte[] rawData = null;
			mc2Des myDes = new mc2Des();
			if (myDes.DecodeInfo(m_param.getCurrentChallenge(),data,data.length) == 0)
				rawData = myDes.szDecodeInfo;
			else
			{
				rawData = null;
				System.err.println("ParseRecvShortMsg decode error");
			}
			if (rawData != null)
			{
				ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
				DataInputStream is_data = new DataInputStream(bais_data);
				
				try
				{			
					// The content length comes from the decrypted size. For example, a 224-byte
					// plaintext gives 200 content bytes after the 24-byte sender.
					byte[] szContent = new byte[rawData.length - TELNOLEN];
					byte[] szSendTelNo = new byte[TELNOLEN];
					is_data.readFully(szSendTelNo);
					m_szSendTelNo = new String(szSendTelNo).trim();
					for (int i=0;i<szSendTelNo.length;i++)
						if (szSendTelNo[i] == 0)
						{
							m_szSendTelNo  = new String(szSendTelNo).substring(0,i).trim();
							break;
						}
					is_data.readFully(szContent);
					m_szContent = new String(szContent).trim();
					for (int i=0;i<szContent.length;i++)
						if (szContent[i] == 0)
						{
							// new String(bytes, 0, i) decodes only the bytes before the first
							// zero, so text after a zero is dropped.
							m_szContent  = new String(szContent, 0, i).trim();
							break;
						}
				}
				catch (IOException e)
				{
					bRight = false;
					e.printStackTrace();
				}
				finally
				{
					try
					{
						bais_data.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			else
				bRight = false;			
		}		
		return bRight;
	}	

	/**
	 * Decrypts an incoming-call notice of 76 bytes: an int ID into the static m_iSMID, then
	 * caller, callee and original callee of 24 bytes each. Unlike most parsers here it returns
	 * false for null data. Caller, callee and a record type of 1 are also passed to MyParam
	 * setters, whose getters SetRecordCallPack and SetTransferFaxPack read.
	 */
	public boolean ParseCallIn()
	{	
		m_param = new MyParam();
		boolean bRight = true;
		if (data == null)
			return false;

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
				
				// All three numbers are read before any text is built, so a short body changes
				// only m_iSMID before the failure.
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
		        // MyParam receives the cut caller, which the record and fax builders later read
		        // through getCaller.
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
		        
                // The original callee stays on this instance only and is not passed to MyParam.
                m_szOriCallee = new String(szOriCallee).trim();
		        for(i = 0; i < szOriCallee.length; i++)
		        {
		        	if (szOriCallee[i] != 0)
		        		continue;
		        	m_szOriCallee = new String(szOriCallee).substring(0, i).trim();		        	
		        	break;
		        }
		        
				// This value is what SetRecordCallPack and SetTransferFaxPack later write as their
				// one-byte type field.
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

	/**
	 * Returns the call status that follows a 4-byte ID in the decrypted body, and stores the ID in
	 * the static m_iSMID. It returns -1 when data is null, decryption fails or the body is too
	 * short.
	 */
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
	            // If the ID is read but the status is not, the result stays -1 while m_iSMID
	            // already holds the new ID.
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

	/**
	 * Dial body before encryption is the call ID, caller padded to 24, six zero bytes, callee
	 * padded to 24, six zero bytes, the maximum call time and the own VoIP number padded to 32,
	 * 100 bytes in all. It returns null when encryption fails.
	 */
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
			// Six zero bytes fill the extension slot after each number, so no extension is ever
			// sent.
			os_data.write(zerobyte, 0, 6);	// extNo
			os_data.write(szCallee);
			if ((24 - szCallee.length) > 0)
				os_data.write(zerobyte, 0, (24 - szCallee.length));
			os_data.write(zerobyte, 0, 6);	// extNo
			os_data.writeInt(iMaxCallTime);			
			// The own VoIP number is read from MyParam twice, once to write it and once to size
			// its padding.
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
			// Header fields are updated only after successful encryption, as in every encrypting
			// builder here.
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
			    os.writeByte(m_param.CMD_CALL_FUNC);
			    os.writeByte(m_param.SUBCMD_CALLOUT);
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
	
	/**
	 * Body is the call ID and a type int of 0, 8 bytes before encryption. SetSPHangOnPack sends
	 * the same body with type 1.
	 */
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
			    os.writeByte(m_param.CMD_CALL_FUNC);
			    os.writeByte(m_param.SUBCMD_HANGOFF);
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
	
	/**
	 * Same 8-byte body as SetSPHangOffPack with a type of 1. The header here uses literal command
	 * and sub-command bytes instead of MyParam constants.
	 */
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
	
	/**
	 * Transfer body before encryption is the call ID, callee padded to 24, six zero bytes, the
	 * maximum call time and the own VoIP number padded to 32, 70 bytes in all.
	 */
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
			    os.writeByte(m_param.CMD_CALL_FUNC);
			    os.writeByte(m_param.SUBCMD_TRANSFER);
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
	
	/**
	 * Same 70-byte body as SetSPTransferPack. Only the command pair in the header differs.
	 */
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
			    os.writeByte(m_param.CMD_MULTI_CALL);
			    os.writeByte(m_param.SUBCMD_ADD_MEMBER);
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
		// Recording request body before encryption is 125 bytes: unique ID, a zero call ID, the
		// record-type byte, caller 24, extension 6, callee 24, the same extension 6 again, own
		// VoIP 32 and account 24. Caller, callee and type come from MyParam as ParseCallIn stored
		// them.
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
			// The call ID slot is always 0. The call is identified by iUniqueID alone.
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
			// The extension appears twice, once after each number, so the layout keeps a 6-byte
			// slot after the callee too.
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
			    os.writeByte(m_param.CMD_VOICE_FUNC);
			    os.writeByte(m_param.SUBCMD_RECORD_CALL);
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

	/**
	 * Reads the 4-byte unique ID and a 4-byte result, and returns true only when the result is 0.
	 * Null data, decryption failure or fewer than 8 bytes all return false.
	 */
	public boolean ParseRecordCallResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data==null)
			return false;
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
				// Logs the unique ID and result to standard output whether or not the result is 0.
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
	
	/**
	 * Stop-recording body is just the 4-byte unique ID before encryption.
	 */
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
			    os.writeByte(m_param.CMD_VOICE_FUNC);
			    os.writeByte(m_param.SUBCMD_STOP_RECORD);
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
	
	/**
	 * Same 8-byte reply layout as ParseRecordCallResult. The ID is read only to reach the result,
	 * and only a result of 0 returns true.
	 */
	public boolean ParseStopRecordResult()
	{
		m_param = new MyParam();
		boolean bRight = true;
		if (data==null)
			return false;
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

	/*
	 * 组装转传真请求包
	 * */
	public byte[] SetTransferFaxPack(int iUniqueID)
	{
		// Builds the same 125-byte body as SetRecordCallPack from the same MyParam values. Only
		// the command pair in the header differs.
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
			// DataOutputStream.write(int) writes the low 8 bits as one byte, so this matches the
			// writeByte used by SetRecordCallPack.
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
		      os.writeByte(m_param.CMD_FAX_FUNC);
		      os.writeByte(m_param.SUBCMD_TRANSFER_TO_FAX);//报文类型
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
		   // Reads the same 8-byte result layout as ParseStopRecordResult. Unlike
		   // ParseRecordCallResult, null data returns true here.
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
	
	/**
	 * The body is only the 53-byte identity block: own VoIP number in 24, account number in 24 and
	 * extension in 5. The same block opens every agent-desk request below.
	 */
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
			// The agent ID field is 5 bytes here, not the SPEXTLEN of 6 used in the login packet.
			// An extension of 5 bytes or more gets no pad.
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
			      os.writeByte(m_param.CMD_ACDS_FUNC);
			      os.writeByte(m_param.EVT_HEART_BEET);//坐席心跳通讯包――序号 1A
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
		// The identity block followed by the agent phone padded to 24, 77 bytes before encryption.
		// It returns null when encryption fails.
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
			      os.writeByte(m_param.CMD_ACDS_FUNC);
			      os.writeByte(m_param.REQ_AGENT_LOGIN);//坐席登陆通讯包――序号 1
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
		 // Decrypts the agent-login reply. Null data returns true, and decryption failure or a
		 // short body returns false.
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

	    			  // The first int after the identity block is stored both as the agent state
	    			  // and, in the static m_iResult, as the login result, where 0 means success.
	    			  m_szAgentState = is_data.readInt();
	    			  m_iResult = m_szAgentState; //0：正确
	    			  m_szErrCode = is_data.readInt();
	    			  m_szAutoRecord = is_data.readInt();
	    			  // The 64-byte message is read only for a nonzero result. On success the body
	    			  // ends after the three ints, 65 bytes in all, and m_szErrMsg keeps its
	    			  // previous value.
	    			  if(m_iResult != 0)  //error msg
	    			  {
	    				  is_data.readFully(szErrMsg);
	    				  m_szErrMsg = new String(szErrMsg).trim();
	    				  for(i = 0; i < szErrMsg.length; i++) {
	    					  if(szErrMsg[i] == 0) {
	    						  m_szErrMsg = new String(szErrMsg, 0, i).trim();
	    						  break;
	    					  }
	    				  }
	    			  }
	    			  // State 2 is written to MyParam whenever the reads succeed, whatever
	    			  // m_iResult holds.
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
		// Identity block only, 53 bytes before encryption. It differs from the heart packet only
		// in the sub-command byte.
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
			      os.writeByte(m_param.CMD_ACDS_FUNC);
			      os.writeByte(m_param.REQ_AGENT_LOGOUT);//请求坐席注销(0x03)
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
		   // The reply is 53 + 4 + 64 = 121 bytes, and the message is always present. After a full
		   // read, MyParam's agent state becomes 4.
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

	    			  // No result field precedes the error code here, so m_iResult is left
	    			  // untouched by a logout.
	    			  m_szErrCode = is_data.readInt();
	    			  is_data.readFully(szErrMsg);    
	    			  m_szErrMsg = new String(szErrMsg).trim();
	    			  for(i = 0; i < szErrMsg.length; i++) {
	    				  if(szErrMsg[i] == 0) {
	    					  m_szErrMsg = new String(szErrMsg, 0, i).trim();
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
		// The identity block, then busy time and reason as 4-byte ints, 61 bytes before
		// encryption.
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
			      os.writeByte(m_param.CMD_ACDS_FUNC);
			      os.writeByte(m_param.REQ_AGENT_BUSY);//请求坐席忙(0x05)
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

// Builds and parses the agent busy, idle, leave-reason and hold packets, encrypting and
// decrypting their bodies with mc2Des.

	/*
	 * agent busy response packet
	 */
	public boolean ParseResAgentBusy()
	{
	    byte[] tmp = null;
	    mc2Des des;
	    // The fresh MyParam supplies the challenge and, after a full read, receives the new agent
	    // state.
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			// The body is decrypted with the current challenge. Any nonzero result counts as
			// failure, so nothing is parsed and the method returns false.
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResAgentBusy decode error");
			}

			if(tmp != null){
				// The decrypted bytes are read in order from offset 0, so the identity block must
				// come first.
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					// Fields are zero padded, so the text is cut at the first zero byte and then
					// trimmed: "8001" followed by 20 zero bytes gives "8001". With no zero byte
					// the whole trimmed field is kept. Bytes are decoded with the platform default
					// charset.
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					// The body is 24+24+5 identity bytes, two ints and a 64-byte message, 125
					// bytes in all. A shorter decrypted body raises EOFException and the method
					// returns false, with the fields read so far already set.
					m_szReason = is_data.readInt();
					m_szErrCode = is_data.readInt();
					byte szErrMsg[] = new byte[64];
					is_data.readFully(szErrMsg);
					m_szErrMsg = new String(szErrMsg).trim();
					for(int iPos=0;iPos<szErrMsg.length;iPos++)
					{
						if(szErrMsg[iPos] == 0)
						{
							m_szErrMsg = new String(szErrMsg, 0, iPos).trim();
							break;
						}
					}
					// The agent state changes only after every field has been read without error.
					m_param.setAgentstate(6);//设置成忙
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		// With no data nothing is parsed, the fields keep their old values and true is returned.
		return bRetVal;
	}

	/*
	 * agent idle request packet
	 */
	public byte[] SetReqAgentIdlePack(int iReason)
	{
		// Builds the agent-idle request. It returns null if building or encrypting the body fails.
		byte[] SPPack = null;
		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		mc2Des des;
		m_param = new MyParam();
		// The reason is logged to standard output before the packet is built.
		System.out.println("iReason111 = "+iReason);
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try{
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			// Values shorter than the fixed width are padded with zeros. The 72 bytes of zerobyte
			// cover any pad of 24 or less. A value of 24 bytes or more gets no padding.
			if(24-szMc2Number.length>0)
			{
				os_data.write(zerobyte, 0, 24-szMc2Number.length);
			}
			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if(24-szCenterID.length>0)
			{
				os_data.write(zerobyte, 0, 24-szCenterID.length);
			}
			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if(5-szAgentID.length>0)
			{
				os_data.write(zerobyte, 0, 5-szAgentID.length);
			}
			// The body before encryption is 24+24+5+4 = 57 bytes.
			os_data.writeInt(iReason);
			baos_data.flush();
			baos_data.close();

			szData = baos_data.toByteArray();
		}
		catch(IOException e){}

		if(szData != null){
			des = new mc2Des();
			// If encryption returns nonzero, codedData stays null and the method returns null. An
			// IOException while building the body ends the same way.
			if(0 == des.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)){
				codedData = des.szCodedInfo;
			}
		}

		if(codedData != null){
			// The length counts only the encrypted body, not the 22-byte header.
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			iTotalNum = 1;
			iCurrNo = 0;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);

			try{
				// The header is 22 bytes, big-endian: marker, version, encrypted body length, two
				// type bytes, sequence number, total packets and current index. The encrypted body
				// follows it, so an N-byte encrypted body gives a packet of 22+N bytes.
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(m_param.CMD_ACDS_FUNC);
				// The second type byte tells the requests apart: 7 for agent idle, 27 for leave
				// reason and 35 for hold. The first byte is 11 in all three.
				os.writeByte(m_param.REQ_AGENT_IDLE);
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);

				baos.flush();
				baos.close();

				SPPack = baos.toByteArray();
			}
			catch(IOException e){}
		}

		return SPPack;
	}

	/*
	 * agent idle response packet
	 */
	public boolean ParseResAgentIdle()
	{
		// Reads the same 125-byte layout as ParseResAgentBusy and stores the same fields. Only the
		// state written to MyParam at the end differs.
		byte[] tmp = null;
		mc2Des des;
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResAgentIdle decode error");
			}

			if(tmp != null){
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					m_szReason = is_data.readInt();
					m_szErrCode = is_data.readInt();
					byte szErrMsg[] = new byte[64];
					is_data.readFully(szErrMsg);
					m_szErrMsg = new String(szErrMsg).trim();
					for(int iPos=0;iPos<szErrMsg.length;iPos++)
					{
						if(szErrMsg[iPos] == 0)
						{
							m_szErrMsg = new String(szErrMsg, 0, iPos).trim();
							break;
						}
					}

					// The state is set to 8 only after a complete parse.
					m_param.setAgentstate(8);//设置见闭状态
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		return bRetVal;
	}

	/*
	 * leave reason request packet
	 */
	public byte[] SetReqQueryLeaveReasonPack()
	{
		// Builds the leave-reason query from the identity block alone. It returns null if
		// encryption fails.
		byte[] SPPack = null;
		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		mc2Des des;
		m_param = new MyParam();

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try{
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if(24-szMc2Number.length>0)
			{
				os_data.write(zerobyte, 0, 24-szMc2Number.length);
			}
			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if(24-szCenterID.length>0)
			{
				os_data.write(zerobyte, 0, 24-szCenterID.length);
			}
			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if(5-szAgentID.length>0)
			{
				os_data.write(zerobyte, 0, 5-szAgentID.length);
			}

			// This body has no trailing int, so it is 53 bytes before encryption.
			baos_data.flush();
			baos_data.close();

			szData = baos_data.toByteArray();
		}
		catch(IOException e){}

		if(szData != null){
			des = new mc2Des();
			if(0 == des.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)){
				codedData = des.szCodedInfo;
			}
		}

		if(codedData != null){
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			iTotalNum = 1;
			iCurrNo = 0;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);

			try{
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(m_param.CMD_ACDS_FUNC);
				os.writeByte(m_param.REQ_LEAVE_REASON);
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);

				baos.flush();
				baos.close();

				SPPack = baos.toByteArray();
			}
			catch(IOException e){}
		}

		return SPPack;
	}

	/*
	 * leave reason response packet
	 */
	public boolean ParseResQueryLeaveReason()
	{
		// Decrypts the leave-reason reply. Unlike the busy and idle parsers, it sets no agent
		// state in MyParam.
		byte[] tmp = null;
		mc2Des des;
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResQueryLeaveReason decode error");
			}

			if(tmp != null){
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					// The body is 53+4+512 = 569 bytes. m_szSize is kept as read, and the reason
					// text is still taken from the whole 512-byte field.
					m_szSize = is_data.readInt();
					byte szReasonCode[] = new byte[512];
					is_data.readFully(szReasonCode);
					m_szReasonCode = new String(szReasonCode).trim();
					for(int iPos=0;iPos<szReasonCode.length;iPos++)
					{
						if(szReasonCode[iPos] == 0)
						{
							// For example, a field holding "rest,meal" followed by zeros gives
							// "rest,meal". Splitting that text into separate reasons is left to
							// the caller.
							m_szReasonCode = new String(szReasonCode, 0, iPos).trim();
							break;
						}
					}
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		return bRetVal;
	}

	/*
	 * agent hold request packet
	 */
	public byte[] SetReqAgentHoldPack(int iCallID)
	{
		// Builds the hold request from the identity block and the call ID. It returns null if
		// encryption fails.
		byte[] SPPack = null;
		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		mc2Des des;
		m_param = new MyParam();

		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try{
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if(24-szMc2Number.length>0)
			{
				os_data.write(zerobyte, 0, 24-szMc2Number.length);
			}
			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if(24-szCenterID.length>0)
			{
				os_data.write(zerobyte, 0, 24-szCenterID.length);
			}
			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if(5-szAgentID.length>0)
			{
				os_data.write(zerobyte, 0, 5-szAgentID.length);
			}
			// The body before encryption is 24+24+5+4 = 57 bytes, with the call ID last.
			os_data.writeInt(iCallID);

			baos_data.flush();
			baos_data.close();

			szData = baos_data.toByteArray();
		}
		catch(IOException e){}

		if(szData != null){
			des = new mc2Des();
			if(0 == des.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length)){
				codedData = des.szCodedInfo;
			}
		}

		if(codedData != null){
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			iTotalNum = 1;
			iCurrNo = 0;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);

			try{
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				os.writeByte(m_param.CMD_ACDS_FUNC);
				os.writeByte(m_param.REQ_AGENT_HOLD);
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);

				baos.flush();
				baos.close();

				SPPack = baos.toByteArray();
			}
			catch(IOException e){}
		}

		return SPPack;
	}

	/*
	 * agent hold response packet
	 */
	public boolean ParseResAgentHold()
	{
		// Decrypts the hold reply. The call ID and error code are 2-byte values here, while
		// Listen, Insert and Suphungup use 4-byte ints for the same fields.
		byte[] tmp = null;
		mc2Des des;
	    m_param = new MyParam();

		boolean bRetVal = true;

		if(data != null){
			des = new mc2Des();
			if(0 == des.DecodeInfo(m_param.getCurrentChallenge(), data, data.length)){
				tmp = des.szDecodeInfo;
			}
			else{
			    tmp = null;
		        System.err.println("ParseResAgentHold decode error");
			}

			if(tmp != null){
				ByteArrayInputStream bais_data = new ByteArrayInputStream(tmp);
				DataInputStream is_data = new DataInputStream(bais_data);

				try{
					byte Mc2Number[] = new byte[24];
					byte CenterID[] = new byte[24];
					byte AgentID[] = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);

					m_szMc2Number = new String(Mc2Number).trim();
					for(int iPos=0;iPos<Mc2Number.length;iPos++)
					{
						if(Mc2Number[iPos] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0, iPos).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int iPos=0;iPos<CenterID.length;iPos++)
					{
						if(CenterID[iPos] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0, iPos).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
					for(int iPos=0;iPos<AgentID.length;iPos++)
					{
						if(AgentID[iPos] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0, iPos).trim();
							break;
						}
					}
					// Call ID and error code are 16-bit signed values here. readShort sign-extends
					// them, so 0xFFFF becomes -1. The body is 24+24+5+2+2 = 57 bytes.
					m_szCallID = is_data.readShort();
					m_szErrCode = is_data.readShort();

					// The state is set to 36 only after both shorts have been read.
					m_param.setAgentstate(36);//设置保持状态
				}
				catch(IOException e){
					bRetVal = false;
				}
				finally{
					try{
						bais_data.close();
					}
					catch(IOException e){}
				}
			}
			else{
				bRetVal = false;
			}

			return bRetVal;
		}
		return bRetVal;
	}

/**
 * Builds encrypted request packets and parses decrypted response bodies for agent call-control
 * messages. Each call overwrites the header and result fields, so the fields hold only the most
 * recent packet or response.
 */

	// AgentRetrieve坐席拾取
	// AgentRetrieve请求包项目说明
	// 项目 类型和长度 说明
	// CallID Int4 当前坐席通话标识
	public byte[] SetReqAgentRetrievePack(int iCallID) {
		// MyParam's VoIP number, account and extension form the sender identity, followed by the
		// call ID.
		byte[] SPPack = null;
		m_param = new MyParam();

		byte[] szData = null;
		byte[] codedData = null;
		// This is the source of zero padding for the fixed-width fields. No pad is longer than 24
		// bytes, so 72 is always enough.
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			// getBytes uses the platform default charset, so the field width is counted in encoded
			// bytes, not characters. A value must fit in 24 bytes to keep later fields at their
			// offsets. A longer value is written in full and shifts everything after it.
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if (24 - szMc2Number.length > 0)
				os_data.write(zerobyte, 0, 24
						- szMc2Number.length);

			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if (24 - szCenterID.length > 0)
				os_data.write(zerobyte, 0, 24
						- szCenterID.length);

			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if (5 - szAgentID.length > 0)
				os_data.write(zerobyte, 0, 5
						- szAgentID.length);

			// The plaintext body is 24 + 24 + 5 + 4 = 57 bytes before encryption.
			os_data.writeInt(iCallID);
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		} catch (IOException ioe) {
		}

		// If the body could not be built or CodeInfo returns nonzero, codedData stays null and the
		// method returns null. Callers must check for null before sending.
		if (szData != null) {
			// Encryption uses the challenge in effect now. A request built before the challenge
			// changes would not decode on the other side.
			mc2Des myDes = new mc2Des();
			if (myDes.CodeInfo(m_param.getCurrentChallenge(), szData,
					szData.length) == 0) {
				codedData = myDes.szCodedInfo;
			}
		}
		if (codedData != null) {
			// The length covers only the encrypted body, not the 22-byte header written below
			// (2+2+4+1+1+4+4+4).
			iPacketLen = codedData.length;
			iSeqNo = m_param.getSequenceNo();
			// Each message is sent as one unsplit packet: total 1, index 0.
			iTotalNum = 1;
			iCurrNo = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(baos);

			try {
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				// This byte is written before the message-type byte, with the same value in every
				// request here.
				os.writeByte(m_param.CMD_ACDS_FUNC);
				os.writeByte(m_param.REQ_AGENT_RETRIEVE); // 消息类型：AgentRetrieve请求
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);
				baos.flush();
				baos.close();
				SPPack = baos.toByteArray();
			} catch (IOException ioe) {
			}

		}
		return SPPack;
	}

	// AgentRetrieve返回包项目说明
	// 项目 类型和长度 说明 其他
	// Mc2Number Char24 MC2分配的ID号 ASCIIZ
	// CenterId Char24 MC2分配的客户团体ID ASCIIZ
	// AgentId Char5 MC2的坐席号 ASCIIZ
	// CallID Short MC2的通话号
	// Error Code Short MC2的错误返回码，不为0时为错误
	public boolean ParseResAgentRetrieve() {
		// The parse methods create a new MyParam on every call, and decryption uses its current
		// challenge. The response must have been encrypted under that same challenge.
		m_param = new MyParam();

		// 无数据时视为成功
		if (data == null) {
			return true;
		}

		byte[] rawData; // 解密后的data
		mc2Des myDes = new mc2Des();
		if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0) {
			rawData = myDes.szDecodeInfo;
		} else {
			rawData = null;
			System.err.println("ParseResAgentRetrieve decode error");
		}

		// A decode failure returns false, and only the log line tells it apart from a short or
		// malformed body.
		if (rawData == null) {
			return false;
		}

		// The stream reads the decrypted copy, so data itself is never changed by parsing.
		ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
		DataInputStream is_data = new DataInputStream(bais_data);

		try {
			byte[] Mc2Number = new byte[24];
			byte[] CenterID = new byte[24];
			byte[] AgentID = new byte[5];
			// readFully throws EOFException, an IOException, when fewer bytes remain. This
			// response needs at least 24+24+5+2+2 = 57 bytes, and extra trailing bytes are
			// ignored.
			is_data.readFully(Mc2Number);
			is_data.readFully(CenterID);
			is_data.readFully(AgentID);

			// Each text field runs up to the first zero byte, then is trimmed. With no zero byte,
			// all 24 bytes are used. An all-zero field gives an empty string.
			m_szMc2Number = new String(Mc2Number).trim();
			for (int i = 0; i < Mc2Number.length; i++) {
				if (Mc2Number[i] == 0) {
					m_szMc2Number = new String(Mc2Number).substring(0, i)
							.trim();
					break;
				}
			}
			m_szCenterID = new String(CenterID).trim();
			for (int i = 0; i < CenterID.length; i++) {
				if (CenterID[i] == 0) {
					m_szCenterID = new String(CenterID).substring(0, i).trim();
					break;
				}
			}
			m_szAgentID = new String(AgentID).trim();
			for (int i = 0; i < AgentID.length; i++) {
				if (AgentID[i] == 0) {
					m_szAgentID = new String(AgentID).substring(0, i).trim();
					break;
				}
			}

			// Both values are read as signed 16-bit shorts and sign-extended, so 0xFFFF becomes -1
			// rather than 65535.
			m_szCallID = is_data.readShort();
			m_szErrCode = is_data.readShort();
			
			// The agent state is set only after every field has been read.
			m_param.setAgentstate(38); // 当前坐席状态处于拾取持定
		} catch (IOException ioe) {
			return false;
		} finally {
			try {
				bais_data.close();
			} catch (IOException e) {
			}
		}
		// True means the packet was parsed, not that the server accepted it. Callers must check
		// m_szErrCode, where nonzero means an error.
		return true;
	}

	// AgentListen坐席监听
	// AgentListen请求包项目说明
	// 项目 类型和长度 说明
	// CallID UINT32 当前坐席通话标识
	// Unique ID UINT32 当前通话唯一标识
	// Mc2Number Char24 MC2ID号
	// Company Char24 客户团体ID
	// AgentID Char5 要被监听的坐席的ID
	public byte[] SetReqAgentListenPack(int iCallID, int iUniqueID,
			byte[] Mc2Number, byte[] Company, byte[] szAgentID1) {
		// Builds a listen request that carries both the sender's identity and the target agent's.
		// It returns null if building or encrypting fails.
		byte[] SPPack = null;
		m_param = new MyParam();

		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			// The sender's own number, centre and agent come first, then the call identifiers,
			// then the target agent's identity from the arguments. The server reads these by fixed
			// offset, so this order must not change.
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if (24 - szMc2Number.length > 0)
				os_data.write(zerobyte, 0, 24
						- szMc2Number.length);

			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if (24 - szCenterID.length > 0)
				os_data.write(zerobyte, 0, 24
						- szCenterID.length);

			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if (5 - szAgentID.length > 0)
				os_data.write(zerobyte, 0, 5
						- szAgentID.length);

			// Call ID then unique ID, both 4-byte big-endian ints, at offsets 53 and 57 of the
			// body.
			os_data.writeInt(iCallID);
			os_data.writeInt(iUniqueID);

			// The same width rule applies here: each argument must fit its 24- or 5-byte field, or
			// it shifts later fields.
			os_data.write(Mc2Number);
			if (24 - Mc2Number.length > 0)
				os_data.write(zerobyte, 0, 24
						- Mc2Number.length);

			os_data.write(Company);
			if (24 - Company.length > 0)
				os_data.write(zerobyte, 0, 24
						- Company.length);

			os_data.write(szAgentID1);
			if (5 - szAgentID1.length > 0)
				os_data.write(zerobyte, 0, 5
						- szAgentID1.length);

			// The plaintext body is 57 + 4 + 24 + 24 + 5 = 114 bytes before encryption.
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		} catch (IOException ioe) {
		}

		if (szData != null) {
			mc2Des myDes = new mc2Des();
			if (myDes.CodeInfo(m_param.getCurrentChallenge(), szData,
					szData.length) == 0) {
				codedData = myDes.szCodedInfo;
			}
		}
		if (codedData != null) {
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
				os.writeByte(m_param.CMD_ACDS_FUNC);
				os.writeByte(m_param.REQ_AGENT_LISTEN); // 消息类型：AgentListen请求
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);
				baos.flush();
				baos.close();
				SPPack = baos.toByteArray();
			} catch (IOException ioe) {
			}

		}
		return SPPack;
	}

	// AgentListen返回包项目说明
	// 项目 类型和长度 说明 其他
	// Mc2Number Char24 MC2分配的ID号 ASCIIZ
	// CenterId Char24 MC2分配的客户团体ID ASCIIZ
	// AgentId Char5 MC2的坐席号 ASCIIZ
	// CallID UINT32 MC2的通话号
	// Unique ID UINT32 当前通话唯一标识
	// ErrorCode UINT32 MC2的错误返回码，不为0时为错误
	// ErrorInfo Char64 当MC2的错误返回码不为0时，有MC2给出的错误描述信息 ASCIIZ
	public boolean ParseResAgentListen() {
		// Decrypts the listen reply. Unlike ParseResAgentRetrieve, this parser changes no agent
		// state in MyParam.
		m_param = new MyParam();

		// 无数据时视为成功
		if (data == null) {
			return true;
		}

		byte[] rawData; // 解密后的data
		mc2Des myDes = new mc2Des();
		if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0) {
			rawData = myDes.szDecodeInfo;
		} else {
			rawData = null;
			System.err.println("ParseResAgentListen decode error");
		}

		if (rawData == null) {
			return false;
		}

		ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
		DataInputStream is_data = new DataInputStream(bais_data);

		try {
			byte[] Mc2Number = new byte[24];
			byte[] CenterID = new byte[24];
			byte[] AgentID = new byte[5];
			is_data.readFully(Mc2Number);
			is_data.readFully(CenterID);
			is_data.readFully(AgentID);

			m_szMc2Number = new String(Mc2Number).trim();
			for (int i = 0; i < Mc2Number.length; i++) {
				if (Mc2Number[i] == 0) {
					m_szMc2Number = new String(Mc2Number).substring(0, i)
							.trim();
					break;
				}
			}
			m_szCenterID = new String(CenterID).trim();
			for (int i = 0; i < CenterID.length; i++) {
				if (CenterID[i] == 0) {
					m_szCenterID = new String(CenterID).substring(0, i).trim();
					break;
				}
			}
			m_szAgentID = new String(AgentID).trim();
			for (int i = 0; i < AgentID.length; i++) {
				if (AgentID[i] == 0) {
					m_szAgentID = new String(AgentID).substring(0, i).trim();
					break;
				}
			}

			// Unlike AgentRetrieve, these three values are full 32-bit ints. The whole response
			// needs 24+24+5+4+4+4+64 = 129 bytes.
			m_szCallID = is_data.readInt();
			m_szUniqueID = is_data.readInt();
			m_szErrCode = is_data.readInt();

			// The message is read even when the error code is 0. The field is still required in
			// the stream, and a short body fails the parse.
			byte[] szErrMsg = new byte[64];
			is_data.readFully(szErrMsg);
			m_szErrMsg = new String(szErrMsg).trim();
			for (int i = 0; i < szErrMsg.length; i++) {
				if (szErrMsg[i] == 0) {
					m_szErrMsg = new String(szErrMsg, 0, i).trim();
					break;
				}
			}
		} catch (IOException ioe) {
			return false;
		} finally {
			try {
				bais_data.close();
			} catch (IOException e) {
			}
		}
		// true only means every field was read. The server's verdict is in m_szErrCode.
		return true;
	}

	// AgentInsert坐席强插
	// AgentInsert请求包项目说明
	// 项目 类型和长度 说明
	// CallID UINT32 当前坐席通话标识
	// Unique ID UINT32 当前通话唯一标识
	// Mc2Number Char24 MC2ID号
	// Company Char24 客户团体ID
	// AgentId Char5 要被插入的坐席的ID。
	public byte[] SetReqAgentInsertPack(int iCallID, int iUniqueID,
			byte[] Mc2Number, byte[] Company, byte[] szAgentID1) {
		// Builds an insert request with the same fields as the listen request. It returns null if
		// building or encrypting fails.
		byte[] SPPack = null;
		m_param = new MyParam();

		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if (24 - szMc2Number.length > 0)
				os_data.write(zerobyte, 0, 24
						- szMc2Number.length);

			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if (24 - szCenterID.length > 0)
				os_data.write(zerobyte, 0, 24
						- szCenterID.length);

			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if (5 - szAgentID.length > 0)
				os_data.write(zerobyte, 0, 5
						- szAgentID.length);

			// Call ID and unique ID sit at the same offsets, 53 and 57, as in the listen request.
			os_data.writeInt(iCallID);
			os_data.writeInt(iUniqueID);

			os_data.write(Mc2Number);
			if (24 - Mc2Number.length > 0)
				os_data.write(zerobyte, 0, 24
						- Mc2Number.length);

			os_data.write(Company);
			if (24 - Company.length > 0)
				os_data.write(zerobyte, 0, 24
						- Company.length);

			os_data.write(szAgentID1);
			if (5 - szAgentID1.length > 0)
				os_data.write(zerobyte, 0, 5
						- szAgentID1.length);

			// The plaintext body is 114 bytes, the same layout as AgentListen. Only the
			// message-type byte differs.
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		} catch (IOException ioe) {
		}

		if (szData != null) {
			mc2Des myDes = new mc2Des();
			if (myDes.CodeInfo(m_param.getCurrentChallenge(), szData,
					szData.length) == 0) {
				codedData = myDes.szCodedInfo;
			}
		}
		if (codedData != null) {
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
				os.writeByte(m_param.CMD_ACDS_FUNC);
				os.writeByte(m_param.REQ_AGENT_INSERT); // 消息类型：AgentInsert请求
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);
				baos.flush();
				baos.close();
				SPPack = baos.toByteArray();
			} catch (IOException ioe) {
			}

		}
		return SPPack;
	}

	// AgentInsert返回包项目说明
	// 项目 类型和长度 说明 其他
	// Mc2Number Char24 MC2分配的ID号 ASCIIZ
	// CenterId Char24 MC2分配的客户团体ID ASCIIZ
	// AgentId Char5 MC2的坐席号 ASCIIZ
	// CallID UINT32 MC2的通话号
	// Unique ID UINT32 当前通话唯一标识
	// ErrorCode UINT32 MC2的错误返回码，不为0时为错误
	// ErrorInfo Char64 当MC2的错误返回码不为0时，有MC2给出的错误描述信息 ASCIIZ
	public boolean ParseResAgentInsert() {
		// Decrypts the insert reply. It reads the same 129-byte layout as ParseResAgentListen and
		// also leaves MyParam's agent state alone.
		m_param = new MyParam();

		// 无数据时视为成功
		if (data == null) {
			return true;
		}

		byte[] rawData; // 解密后的data
		mc2Des myDes = new mc2Des();
		if (myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length) == 0) {
			rawData = myDes.szDecodeInfo;
		} else {
			rawData = null;
			System.err.println("ParseResAgentInsert decode error");
		}

		if (rawData == null) {
			return false;
		}

		ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
		DataInputStream is_data = new DataInputStream(bais_data);

		try {
			byte[] Mc2Number = new byte[24];
			byte[] CenterID = new byte[24];
			byte[] AgentID = new byte[5];
			is_data.readFully(Mc2Number);
			is_data.readFully(CenterID);
			is_data.readFully(AgentID);

			m_szMc2Number = new String(Mc2Number).trim();
			for (int i = 0; i < Mc2Number.length; i++) {
				if (Mc2Number[i] == 0) {
					m_szMc2Number = new String(Mc2Number).substring(0, i)
							.trim();
					break;
				}
			}
			m_szCenterID = new String(CenterID).trim();
			for (int i = 0; i < CenterID.length; i++) {
				if (CenterID[i] == 0) {
					m_szCenterID = new String(CenterID).substring(0, i).trim();
					break;
				}
			}
			m_szAgentID = new String(AgentID).trim();
			for (int i = 0; i < AgentID.length; i++) {
				if (AgentID[i] == 0) {
					m_szAgentID = new String(AgentID).substring(0, i).trim();
					break;
				}
			}

			m_szCallID = is_data.readInt();
			m_szUniqueID = is_data.readInt();
			m_szErrCode = is_data.readInt();

			byte[] szErrMsg = new byte[64];
			is_data.readFully(szErrMsg);
			m_szErrMsg = new String(szErrMsg).trim();
			for (int i = 0; i < szErrMsg.length; i++) {
				if (szErrMsg[i] == 0) {
					m_szErrMsg = new String(szErrMsg, 0, i).trim();
					break;
				}
			}
		} catch (IOException ioe) {
			return false;
		} finally {
			try {
				bais_data.close();
			} catch (IOException e) {
			}
		}
		return true;
	}

	// AgentSuphungup坐席强拆
	// AgentSuphungup请求包项目说明
	// 项目 类型和长度 说明
	// CallID UINT32 当前坐席通话标识
	// Mc2Number Char24 MC2ID号
	// Company Char24 客户团体ID
	// AgentId Char5 要被拆掉的坐席的ID。
	public byte[] SetReqAgentSuphungupPack(int iCallID, byte[] Mc2Number,
			byte[] Company, byte[] szAgentID1) {
		// Builds the forced hang-up request for another agent. It returns null if building or
		// encrypting fails.
		byte[] SPPack = null;
		m_param = new MyParam();

		byte[] szData = null;
		byte[] codedData = null;
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();
		DataOutputStream os_data = new DataOutputStream(baos_data);

		try {
			// The sender's own identity block comes first, exactly as in the other agent-desk
			// requests.
			byte[] szMc2Number = m_param.getVoipNo().getBytes();
			os_data.write(szMc2Number);
			if (24 - szMc2Number.length > 0)
				os_data.write(zerobyte, 0, 24
						- szMc2Number.length);

			byte[] szCenterID = m_param.getAccountNo().getBytes();
			os_data.write(szCenterID);
			if (24 - szCenterID.length > 0)
				os_data.write(zerobyte, 0, 24
						- szCenterID.length);

			byte[] szAgentID = m_param.getExtNo().getBytes();
			os_data.write(szAgentID);
			if (5 - szAgentID.length > 0)
				os_data.write(zerobyte, 0, 5
						- szAgentID.length);

			// Unlike Listen and Insert, no unique ID follows the call ID. The target fields start
			// right after it.
			os_data.writeInt(iCallID);

			os_data.write(Mc2Number);
			if (24 - Mc2Number.length > 0)
				os_data.write(zerobyte, 0, 24
						- Mc2Number.length);

			os_data.write(Company);
			if (24 - Company.length > 0)
				os_data.write(zerobyte, 0, 24
						- Company.length);

			os_data.write(szAgentID1);
			if (5 - szAgentID1.length > 0)
				os_data.write(zerobyte, 0, 5
						- szAgentID1.length);

			// The plaintext body is 57 + 24 + 24 + 5 = 110 bytes before encryption.
			baos_data.flush();
			baos_data.close();
			szData = baos_data.toByteArray();
		} catch (IOException ioe) {
		}

		if (szData != null) {
			mc2Des myDes = new mc2Des();
			if (myDes.CodeInfo(m_param.getCurrentChallenge(), szData,
					szData.length) == 0) {
				codedData = myDes.szCodedInfo;
			}
		}
		if (codedData != null) {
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
				os.writeByte(m_param.CMD_ACDS_FUNC);
				os.writeByte(m_param.REQ_AGENT_SUPHUNGUP); // 消息类型：AgentSuphungup请求
				os.writeInt(iSeqNo);
				os.writeInt(iTotalNum);
				os.writeInt(iCurrNo);
				os.write(codedData);
				baos.flush();
				baos.close();
				SPPack = baos.toByteArray();
			} catch (IOException ioe) {
			}

		}
		return SPPack;
	}

/**
 * Builds coded request packets for module 11 and parses the coded bodies of their responses. Every
 * packet starts with a 22-byte big-endian header (marker, version, body length, module, command,
 * sequence number, total count, current index), followed by the coded body.
 */

    /**
     * The response body is a 24-byte number, a 24-byte center ID, a 5-byte agent ID, an int call
     * ID, an int error code and a 64-byte message, 125 bytes in all. Returns false when decoding
     * fails or the body is shorter. Fields read before the short point keep their new values. When
     * data is null nothing is parsed and true is returned.
     */
    public boolean ParseResAgentSuphungup(){
    	
       // A new MyParam is made on every call, and the challenge passed to decoding comes from it.
       m_param = new MyParam();
       
       // Starts true, so a null data path returns true without touching any field.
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
			       // Both values are 4-byte big-endian ints, at offsets 53 and 57 of the decrypted
			       // body.
			       m_szCallID = is_data.readInt();
			       m_szErrCode =is_data.readInt();
			       byte [] szErrMsg = new byte[64];
			       is_data.readFully(szErrMsg);
			       m_szErrMsg = new String(szErrMsg).trim();
			       for( int i=0; i<szErrMsg.length; i++ )
			       {
			    	   if( szErrMsg[i] == 0)
			    	   {
			    		   m_szErrMsg = new String(szErrMsg, 0, i).trim();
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
       // Builds the agent-list query. It returns null if building or coding fails.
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
		  
		  // The group ID is a 4-byte big-endian int at offset 53.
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
	    	  os.writeByte(m_param.CMD_ACDS_FUNC); //模块ID
	    	  os.writeByte(m_param.REQ_QUERY_AGENT_LIST); //查询坐席列表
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
       // Decrypts the agent-list reply. Only the identity fields and m_szAgentList change, and no
       // agent state is set.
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
			       
			       // The agent list arrives as one 1200-byte text field. Any structure inside it
			       // is left to the caller to split.
			       byte [] szAgentList = new byte[1200];
			       is_data.readFully(szAgentList);
			       m_szAgentList = new String(szAgentList).trim();
			       for( int i=0; i<szAgentList.length; i++ )
			       {
			    	   if( szAgentList[i] == 0)
			    	   {
			    		   m_szAgentList = new String(szAgentList, 0, i).trim();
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
       // Builds the call-in list query, with the group ID at offset 53 as in SetReqAgentListPack.
       // It returns null if building or coding fails.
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
	    	  os.writeByte(m_param.CMD_ACDS_FUNC); //模块ID
	    	  os.writeByte(m_param.REQ_QUERY_CALLIN_LIST); //查询呼入列表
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
		 // Decrypts the call-in list reply into m_szCallerArr and m_szBeginTimeArr. Null data
		 // returns true.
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
						   // Each of the 30 slots is overwritten on every successful pass, so no
						   // entry from an earlier reply survives a complete parse.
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
					       // The begin time is read as a 4-byte big-endian int straight after its
					       // 24-byte caller.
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
	   // Builds the agent-state query from the identity block alone. It returns null if coding
	   // fails.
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
		     os.writeByte(m_param.CMD_ACDS_FUNC); //模块ID
		     os.writeByte(m_param.REQ_QUERY_AGENT_STATE); //查询坐席状态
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
		// Decrypts the agent-state reply into the parallel arrays m_szCall_IDArr, m_szStateArr,
		// m_szAgentIDArr and m_szCallerArr. Null data returns true.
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
						   // Index i of the four arrays describes the same agent, so they must be
						   // read together up to m_szSize.
						   m_szCall_IDArr[i] = is_data.readInt();
						   m_szStateArr[i] = is_data.readInt();
							   
						   byte [] szAgentID = new byte[5];
						   byte [] szCaller = new byte[24];
						   is_data.readFully(szAgentID);
						   is_data.readFully(szCaller);
							   
						   // The agent ID is cut at its first zero byte like the other text
						   // fields. "12" followed by three zeros gives "12".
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

// Parses incoming agent and call event packets into the header fields, and builds outgoing
// packet headers and queues them for sending.

	/**
	 * Decodes data and reads three fixed-width text fields. Returns false when decoding fails or
	 * the decoded bytes are too short. When data is null nothing is read, true is returned and the
	 * fields keep their old values.
	 */
	public boolean ParseAgentResHead() 
	{
		// The three text fields are kept on the instance as m_szMc2Number, m_szCenterID and
		// m_szAgentID.
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			// A fresh MyParam supplies the challenge. Only a result of 0 means myDes.szDecodeInfo
			// holds usable bytes.
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
				System.err.println("ParseAgentResHead decode error");
			}
			if(szDecodeInfo!=null)
			{
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					// The layout is 24 bytes Mc2Number, 24 bytes CenterID and 5 bytes AgentID, 53
					// bytes in all. Every parser below starts with this same block.
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					// readFully throws EOFException, an IOException, if the decoded data ends
					// early, so a short body yields false rather than a partial field.
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					// This trimmed value stands only when the field has no 0 byte. Bytes are
					// turned into text with the platform default charset.
					m_szMc2Number = new String(Mc2Number).trim();
					
					// The text is cut at the first 0 byte, then trimmed. For example "8001"
					// followed by 20 zero bytes gives "8001", and a field starting with 0 gives
					// "".
					for( int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
				    }
					m_szCenterID = new String(CenterID).trim();
					for(int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i] == 0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				    for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i] == 0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
				} catch (IOException e1) {
					bRight = false;
				}
				finally{
					// Closing a ByteArrayInputStream has no effect. The empty catch only satisfies
					// the checked exception.
					try {
						bais_data.close();
					} catch (IOException e) {
					}
				}
			}
			else
				bRight = false;
		}
		return bRight;
	}
	/**
	 * The layout is the 53-byte block followed by a 4-byte big-endian state, 57 bytes at least.
	 */
	public boolean ParseEvtAgentStateChange() 
	{
		// Decrypts a state-change event. The identity fields and the state are stored on the
		// instance, and the state is also passed to MyParam.
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
				System.err.println("ParseEvtAgentStateChange decode error");
			}
			if(szDecodeInfo!=null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for( int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					// The state is read as a 4-byte big-endian int at offset 53 of the decrypted
					// body.
					m_szAgentState = is_data.readInt();
					// Of all the parsers, only this one passes the state on to m_param.
					m_param.setAgentstate(m_szAgentState);
				} catch (IOException e1) {
					bRight=false;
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
		}
		return bRight;
	}
	/**
	 * The layout is the 53-byte block, a 4-byte call id, then caller, callee and account of 24
	 * bytes each and a 1024-byte data field. That is 53 + 4 + 72 + 1024 = 1153 bytes at least, or
	 * false is returned.
	 */
	public boolean ParseEvtCallComeIn()
	{
		// Unlike most parsers here, this one logs nothing when decoding fails. It just returns
		// false.
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		byte[] szCaller = null;
		byte[] szCallee = null;
		byte[] szAccount = null;
		byte[] szData = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
			}
			if(szDecodeInfo!=null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for( int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					// DataInputStream reads the int big-endian, at offset 53 of the decoded bytes.
					m_szCallID =  is_data.readInt();
					
					szCaller = new byte[24];
					szCallee = new byte[24];
					szAccount = new byte[24];
					szData = new byte[1024];
					
					is_data.readFully(szCaller);
					is_data.readFully(szCallee);
					is_data.readFully(szAccount);
					is_data.readFully(szData);

					m_szCaller = new String(szCaller).trim();
					for(int i = 0; i< szCaller.length; i++)
					{
						if(szCaller[i] == 0)
						{
							m_szCaller = new String(szCaller).substring(0,i).trim();
							break;
						}
					}
					m_szCallee = new String(szCallee).trim();
					for( int i = 0; i< szCallee.length; i++)
					{
						if(szCallee[i]==0)
						{
							m_szCallee = new String(szCallee).substring(0,i).trim();
							break;
						}
					}
					m_szAccount = new String(szAccount).trim();
				
					for(int i = 0; i<  szAccount.length; i++)
					{
						if( szAccount[i]==0)
						{
							m_szAccount = new String(szAccount).substring(0,i).trim();
							break;
						}
					}
					// The 1024-byte data field is reduced to text in the same way as the short
					// fields: cut at the first zero, then trimmed.
					m_szData = new String(szData).trim();
					for(int i = 0; i< szData.length; i++)
					{
						if(szData[i]==0)
						{
							m_szData = new String(szData, 0, i).trim();
							break;
						}
					}
				} catch (IOException e1) {
					bRight=false;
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
		}
		return bRight;
	}
	/**
	 * This uses the same 53-byte layout and result rules as ParseAgentResHead.
	 */
	public boolean ParseEvtCallComeOut()
	{
		// Reads only the identity block. Decode failure is not logged here either.
		byte[] szDecodeInfo= null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			
			if( iDecodeResult == 0 )
			{
				szDecodeInfo = myDes.szDecodeInfo;
			}
			else
			{
				szDecodeInfo = null;
			}
			if(szDecodeInfo!=null){				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for( int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}					
				} catch (IOException e1) {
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
		}
		return bRight;
	}
	/**
	 * The layout is the 53-byte block plus a 4-byte state. The state is kept in m_szAgentState
	 * only, not in m_param.
	 */
	public boolean ParseAcdEvtHeartBeet()
	{
		// Decrypts the desk-side heartbeat. Decode failure returns false without a log line.
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			   
			if( iDecodeResult == 0 )
			{
				szDecodeInfo = myDes.szDecodeInfo;
			}
			else
				szDecodeInfo = null;
			if(szDecodeInfo!= null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID = new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int i = 0; i< CenterID.length ; i++)
					{
						if(CenterID[i]==0 )
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentState = is_data.readInt();
				} catch (IOException e1) {
					bRight=false;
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
		}
		return bRight;
	}
	/**
	 * This reads the same layout as ParseAcdEvtHeartBeet.
	 */
	public boolean ParseAgtEvtHeartBeet() 
	{
		// Decrypts the agent-side heartbeat. Its layout and result rules match
		// ParseAcdEvtHeartBeet.
		byte[] szDecodeInfo=null;
		boolean bRight = true;
		m_param = new MyParam();
		byte[] Mc2Number = null;
		byte[] CenterID = null;
		byte[] AgentID = null;
		if(data!=null)
		{
			mc2Des myDes = new mc2Des();
			
			int iDecodeResult = myDes.DecodeInfo(m_param.getCurrentChallenge(), data, data.length);
			if( iDecodeResult == 0 )
				szDecodeInfo = myDes.szDecodeInfo;
			else
			{
				szDecodeInfo = null;
			}
			if(szDecodeInfo!= null){
				
				ByteArrayInputStream bais_data = new ByteArrayInputStream(szDecodeInfo);
				DataInputStream is_data = new DataInputStream(bais_data);
		        try {
					
					Mc2Number = new byte[24];
					CenterID = new byte[24];
					AgentID =  new byte[5];
					is_data.readFully(Mc2Number);
					is_data.readFully(CenterID);
					is_data.readFully(AgentID);
					m_szMc2Number = new String(Mc2Number).trim();
					
					for(int i = 0; i< Mc2Number.length; i++)
					{
						if(Mc2Number[i] == 0)
						{
							m_szMc2Number = new String(Mc2Number).substring(0,i).trim();
							break;
						}
					}
					m_szCenterID = new String(CenterID).trim();
					for(int i = 0; i< CenterID.length; i++)
					{
						if(CenterID[i]==0)
						{
							m_szCenterID = new String(CenterID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentID = new String(AgentID).trim();
				
					for(int i = 0; i< AgentID.length; i++)
					{
						if(AgentID[i]==0)
						{
							m_szAgentID = new String(AgentID).substring(0,i).trim();
							break;
						}
					}
					m_szAgentState = is_data.readInt();
				} catch (IOException e1) {
					bRight=false;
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
		}
		return bRight;
	}
	/**
	 * Codes szData, prefixes a 22-byte big-endian header and hands the packet on. m_param must
	 * already be set, since its challenge is used both to code the data and for CMD 10 / SUBCMD 0.
	 */
	public void Set_Pack_head(byte[] szData, byte CMD, byte SUBCMD, 
			int v_SeqNo, int iTotalNum, int iCurrNo, String host, int port)
	{
		// mSP_Pack_data holds the finished packet. mSP_Pack_buffer is the copy handed to
		// SendQueue.
		byte[] mSP_Pack_data = null;
		byte[] mSP_Pack_buffer = null;
		byte[] szCodedInfo = null;
		// If szData is null or coding returns non-zero, szCodedInfo stays null and nothing is
		// built or queued.
		if(szData!=null){
			mc2Des myDes = new mc2Des();
			int ret = myDes.CodeInfo(m_param.getCurrentChallenge(), szData, szData.length);
			if( ret == 0)
				szCodedInfo = myDes.szCodedInfo;
		}
		// Apart from the challenge case, the length field is the coded body size alone. Example: a
		// 40-byte coded body gives 40.
		if( szCodedInfo != null)
		{
		    // CMD 10 / SUBCMD 0: the current challenge goes before the coded data and counts in the length
		    if ( CMD == m_param.CMD_IM_FUNC && SUBCMD == m_param.SUBCMD_MSG_TXT )
		    {
		    	iPacketLen = szCodedInfo.length + 8;
		    }
		    else 
		      iPacketLen = szCodedInfo.length;
			
			// The header is 2 + 2 + 4 + 1 + 1 + 4 + 4 + 4 = 22 bytes. For example, a 40-byte coded
			// body under another command gives iPacketLen 40 and a 62-byte packet.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   	
	    	DataOutputStream os = new DataOutputStream(baos); 
	    	try {
				os.writeShort(bInd);
				os.writeShort(iVersion);
				os.writeInt(iPacketLen);
				// The header's sequence number, total and index come from the parameters. The
				// iTotalNum and iCurrNo parameters shadow the fields, so only iPacketLen changes
				// on the instance.
				os.writeByte(CMD);
				os.writeByte(SUBCMD);
				os.writeInt(v_SeqNo);
				os.writeInt(iTotalNum);
			    os.writeInt(iCurrNo);
			    
			    if ( CMD == m_param.CMD_IM_FUNC && SUBCMD == m_param.SUBCMD_MSG_TXT )
				{
			    	// The 8 challenge bytes sit between the header and the coded body.
			    	// ParseMSG_TXT strips the same 8 bytes before decoding.
			    	os.write(m_param.getCurrentChallenge());
			    }
			    os.write(szCodedInfo);
	    		baos.flush();	
	    		baos.close();	
	    		mSP_Pack_data = baos.toByteArray();
	    		          			
	    		// Logs the plaintext body, decoded with the default charset, together with the
	    		// header values and target.
	    		System.out.println("Set_Pack_head(szData="+new String(szData)+"&CMD="+CMD+"&SUBCMD="+SUBCMD+"&v_SeqNo="+v_SeqNo+"&iTotalNum="
			        						+iTotalNum+"&iCurrNo="+iCurrNo+"&host="+host+"&port="+port);
	    		 
	    		
			}catch (IOException e) {
			}
	    	// host must not be null. A non-empty host sends the packet to the listed target. An
	    	// empty host uses the shared SendQueue instead.
	    	if (host.length() > 0)
		    {
		    	          
		        // The packet, host and port are bundled into one SendQueue_data and added to the
		        // collection returned by getJList.
		        SendQueue_data m_SendQueue_data =  new SendQueue_data(host, port, mSP_Pack_data);
		        m_SendQueue_data_List.getJList().add(m_SendQueue_data);
		    }
		    else 
		    {
		        // The packet is null only if building it failed. In that case nothing is queued.
		        mSP_Pack_buffer = mSP_Pack_data;
		        if( mSP_Pack_buffer==null)
		        	return;
		            
		        // lock waits while another thread holds the lock, so the packet is always added.
		        SendQueueLock.lock();
		              try {
		            	  SendQueue.add(mSP_Pack_buffer);
		              }finally {
		                  SendQueueLock.unlock();
		              }
		    }
		}
	}
	/**
	 * The body is the VoIP number padded with zeros to 32 bytes, then a 4-byte big-endian status,
	 * 36 bytes in all. Sends CMD 10 / SUBCMD 6 to SendQueue and always returns true.
	 */
	public boolean SetSP_UPDATE_STATUSPack(int mstatus)
	{
		// The status value is sent as given. MyParam supplies the sender's VoIP number and the
		// sequence number.
		m_param = new MyParam();
		byte[] szData = null;
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();   	
    	DataOutputStream os_data = new DataOutputStream( baos_data ); 
    	try {
			byte[] szVoipNo = m_param.getVoipNo().getBytes();
			os_data.write(szVoipNo);
			// A number of 32 bytes or more gets no padding and is written whole. For example
			// "1001" is 4 bytes followed by 28 zeros.
			if( (32- szVoipNo.length) > 0 )
			{
				os_data.write(zerobyte,0,(32-szVoipNo.length));
			}
			os_data.writeInt(mstatus);
		
			baos_data.flush();	
			baos_data.close();	
			szData = baos_data.toByteArray();
			
		}catch (IOException e) {
			
		}
		// These locals are passed to Set_Pack_head. Because host is empty, the packet goes to
		// SendQueue.
		int iTotalNum = 1;
		int iCurrNo = 0;
		int v_SeqNo = m_param.getSequenceNo();
		String host = "";
	    int port= 0;
		Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_SP_UPDATE_STATUS, 
			 v_SeqNo,  iTotalNum,  iCurrNo, host, port);
		return true;
	}
	/**
	 * The body is the local VoIP number, szVoipNo_D and szReason, zero-padded to 32, 32 and 50
	 * bytes, 114 bytes in all. Sends CMD 10 / SUBCMD 12 to SendQueue and always returns true.
	 */
	public boolean SetSP_REQ_CHAT_FUNCPack(byte[] szVoipNo_D,byte[] szReason)
	{
		// Builds a chat request from the sender's number, the target number and a reason, then
		// queues it.
		m_param = new MyParam();
		byte[] szData = null;
		byte[] zerobyte = new byte[72];
		ByteArrayOutputStream baos_data = new ByteArrayOutputStream();   	
    	DataOutputStream os_data = new DataOutputStream( baos_data ); 
    	try {
			byte[] szVoipNo = m_param.getVoipNo().getBytes();
			os_data.write(szVoipNo);
			if( (32- szVoipNo.length) > 0 )
			{
				os_data.write(zerobyte,0,(32-szVoipNo.length));
			}
			// szVoipNo_D and szReason must not be null. zerobyte is 72 bytes, which is enough for
			// any pad up to 50.
			os_data.write(szVoipNo_D);
			if( (32- szVoipNo_D.length) > 0 )
			{
				os_data.write(zerobyte,0,(32-szVoipNo_D.length));
			}
			os_data.write(szReason);
			if( (50- szReason.length) > 0 )
			{
				os_data.write(zerobyte,0,(50-szReason.length));
			}
			baos_data.flush();	
			baos_data.close();	
			szData = baos_data.toByteArray();
			
		}catch (IOException e) {
			
		}
		int iTotalNum = 1;
		int iCurrNo = 0;
		int v_SeqNo = m_param.getSequenceNo();
		String host = "";
	    int port= 0;
	    
		Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_SP_REQ_CHAT_FUNC, 
			 v_SeqNo,  iTotalNum,  iCurrNo, host, port);
		return true;
	}

 	/**
 	voipno_d,32节字符变长
 	szReason,50字节字符变长
 	iResult,32整数
    */
	
   public boolean SetSP_REQ_CHAT_FUNC_RESULTPack(byte[] szVoipNo_D, byte[] szReason,  int iResult)
    {
        // Chat-request answer body: the requester's number padded to 32, the own number padded to
        // 32, the reason padded to 50, then the result int, 118 bytes. The two numbers are in the
        // reverse order of SetSP_REQ_CHAT_FUNCPack.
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
        // An empty host sends the packet to SendQueue. The sequence number was taken just before.
        Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_SP_REQ_CHAT_FUNC_RESULT, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        // ret_b never changes, so the method returns true whether or not anything was queued.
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
        // Own number padded to 32, then the VoIP list padded to 2048 with one zero byte per loop
        // step, 2080 bytes in all. A list of 2048 bytes or more is written whole.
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
            // For example, a 100-byte list runs the loop 1948 times, so the body ends exactly at
            // byte 2080.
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
        Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_SP_SUBSCRIBE_STATUS_IP, v_SeqNo, iTotalNum, iCurrNo, "", 0);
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
        // Own number padded to 32, the number queried padded to 32, then iAction as an int, 68
        // bytes before coding.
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
        Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_SP_QUERY_STATUS_IP, v_SeqNo, iTotalNum, iCurrNo, "", 0);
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
        // Own number and destination padded to 32 each, then two zeroed 16-byte slots each
        // followed by a zero int, 104 bytes before coding.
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

            // zerobyte is 64 bytes here, so the 16-byte slots and the pads up to 32 all fit inside
            // it.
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
        Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_REQ_CHAT_SESSION, v_SeqNo, iTotalNum, iCurrNo, "", 0);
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
        // Same 68-byte layout as SetSP_QUERY_STATUS_IPPack. Only the sub-command differs.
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
        Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_SP_HANDLE_BLACKLIST, v_SeqNo, iTotalNum, iCurrNo, "", 0);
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
        // This body starts with the current challenge, zero-padded to 8 if shorter, inside the
        // coded part. Then come the own and destination numbers padded to 32 each, 72 bytes in
        // all.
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
        Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SubCmd_SP_inputState, v_SeqNo, iTotalNum, iCurrNo, "", 0);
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

        // Every part body is own number 32, recipient 32, send time 15 and content padded to 1024,
        // 1103 bytes. The packets go to SendQueue through Set_Pack_head, and the method returns
        // true even if building failed.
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

            // Content over 1024 bytes is split into 1024-byte parts that share one sequence
            // number, taken once before the loop.
            if (szContent.length > 1024)
            {
                byte[] tmp_szConten = null;
                v_SeqNo = m_param.getSequenceNo();

                // The part count is rounded up. 2500 bytes give 2500 / 1024 + 1 = 3 parts, and
                // 2048 bytes give exactly 2.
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
                    // Only a shorter last part takes this branch. For 2500 bytes, the third part
                    // copies 2500 % 1024 = 452 bytes starting at offset 2048.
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

                    // A short last part is zero-padded back to 1024 bytes, so every part body has
                    // the same 1103-byte size.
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

                    // Parts are numbered from 1 to iTotalNum in the header's index field. A
                    // single-part message below uses 0.
                    Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_MSG_TXT, v_SeqNo, iTotalNum, loop_idx, "", 0);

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
                // Content of exactly 1024 bytes takes this single-packet path with no padding.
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

                // The sequence number is taken only after the body is built.
                v_SeqNo = m_param.getSequenceNo();
                Set_Pack_head(szData, m_param.CMD_IM_FUNC, m_param.SUBCMD_MSG_TXT, v_SeqNo, iTotalNum, iCurrNo, "", 0);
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
        // szCmdType goes first with no fixed width or pad. Then come the chat ID padded to 33, the
        // own number padded to 12, szdataVal padded to 32 and the number list padded to 512.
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


            // The own number is 12 bytes wide here, against 32 in the chat packets above. A number
            // of 12 bytes or more is written whole.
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
        // The command and sub-command bytes are literals here rather than MyParam constants.
        Set_Pack_head(szData, (byte)10, (byte)10, v_SeqNo, iTotalNum, iCurrNo, "", 0);
        return (ret_b);

    }

	//通用地址列表查询
    public boolean SetQUERY_ADDRLISTPack()
    {
        // MyParam's account number fills the first 32 bytes and the extension the next 6, 38 bytes
        // before coding.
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
		Set_Pack_head(szData, m_param.CMD_DB_FUNC, m_param.SUBCMD_SP_QUERY_ADDRLIST, v_SeqNo, iTotalNum, iCurrNo, "", 0);

        return (true);
    }

    /**
     * szVoipNo padded to 12, then a constant 4-byte int, 16 bytes before coding. The request goes
     * to SendQueue.
     */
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
		Set_Pack_head(szData, m_param.CMD_DB_FUNC, m_param.SUBCMD_SP_QUERY_PERSONDATAINFO, v_SeqNo, iTotalNum, iCurrNo, "", 0);

        return (true);
    }

	/**
	 * Decrypts a text list of voipno:status pairs. When MyParam.JSObjectType is 1, it opens a CRM
	 * URL in the page for each pair, and with any other type nothing is passed on. Null data
	 * returns true, and decode failure returns false.
	 */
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
            return (false);
        }

        ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
        DataInputStream is_data = new DataInputStream( (bais_data));
        try
        {
            // The whole decrypted body is taken as text and trimmed, so zero padding at either end
            // is dropped.
            byte[] Tmp_rawData = new byte[rawData.length];
            is_data.readFully(Tmp_rawData);
            String Tmp_szVoipStatLst = new String(Tmp_rawData);
            Tmp_szVoipStatLst = Tmp_szVoipStatLst.trim();
            // 状态列表格式: voipno:status,voipno:status,...
            idx1 = Tmp_szVoipStatLst.indexOf(",");
            // For "a:1,b:2", the loop takes voipno "a" with status "1" and leaves "b:2". That has
            // no comma, so the code after the loop handles it.
            while (idx1 > 0)
            {
                idx2 = Tmp_szVoipStatLst.indexOf(":");
                if (idx2 > 0)
                {
                    voipno = Tmp_szVoipStatLst.substring(0, idx2);
                    status = Tmp_szVoipStatLst.substring(idx2 + 1, idx1);
                    Tmp_szVoipStatLst = Tmp_szVoipStatLst.substring(idx1 + 1,
                            Tmp_szVoipStatLst.length());
                    idx1 = Tmp_szVoipStatLst.indexOf(",");
                    try
                    {
                        if (MyParam.JSObjectType == 1)
                        {
                            // Both values are URL-encoded as UTF-8 before going into the query
                            // string.
                            CrmSubmitString = m_param.getCrm_URL() + "?Action=Publish_Status&voipno="
                                    + URLEncoder.encode(voipno, "UTF-8") + "&status=" + URLEncoder.encode(status, "UTF-8");
                            // eval runs a window.open call in the page that holds the applet.
                            JSObject.getWindow(m_param.getApplet()).eval(
                                    "javascript:window.open(\"" + CrmSubmitString + "\")");

                        }
                    }
                    catch (Exception ex)
                    {
                        System.err.println("Error +ex1=" + ex.toString() + " CrmSubmitString=" + CrmSubmitString);

                    }
                }
            }
            // The last pair has no trailing comma, so it is handled here with the status running
            // to the end of the text.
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
                        CrmSubmitString = m_param.getCrm_URL() + "?Action=Publish_Status&voipno="
                                + URLEncoder.encode(voipno, "UTF-8") + "&status=" + URLEncoder.encode(status, "UTF-8");
                        JSObject.getWindow(m_param.getApplet()).eval(
                                "javascript:window.open(\"" + CrmSubmitString + "\")");

                    }
                }
                catch (Exception ex)
                {
                    System.err.println("Error +ex2=" + ex.toString() + " CrmSubmitString=" + CrmSubmitString);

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

// Parsers for incoming server packets: each one decrypts the payload, reads its fields and passes them on to the page.

	public boolean ParseGW_PUBLISH_IP()
	{
		// Null data and decode failure both return true here. Only an IOException while reading
		// returns false.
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
								// For "n1:h1:p1,n2:h2:p2", the first pass gives voipno "n1" and
								// ipport "h1:p1", which splits into ip "h1" and port "p1".
								ipport= Tmp_szVoipAddrLst.substring(idx2+1,idx1);
								idx3=ipport.indexOf(":");
								if(idx3>0)
								{
								
									ip=ipport.substring(0,idx3);
									port=ipport.substring(idx3+1,ipport.length());
									
								}
								else
								{
									// An entry without a second colon leaves ip and port null.
									// Building the URL then throws, and the catch below only logs
									// it.
									ip=null;
									port=null;
								}
								Tmp_szVoipAddrLst = Tmp_szVoipAddrLst.substring(idx1+1,Tmp_szVoipAddrLst.length());
								idx1 = Tmp_szVoipAddrLst.indexOf(",");
								
								try
								{
									if(MyParam.JSObjectType==1)
									{
										// Unlike the status list, these values go into the URL
										// without encoding.
										CrmSubmitString=m_param.getCrm_URL() + "?Action=Publish_IP&voipno=" + voipno.toString() + "&ip=" + ip.toString() + "&port=" + port.toString();
										JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
									}
								}
								catch (Exception ex)
								{
									System.err.println("Error +ex3=" + ex.toString() + " CrmSubmitString=" + CrmSubmitString);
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
									CrmSubmitString=m_param.getCrm_URL() + "?Action=Publish_IP&voipno=" + voipno.toString() + "&ip=" + ip.toString() + "&port=" + port.toString();
									JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
								}
							}
							catch (Exception ex)
							{
								System.err.println("Error +ex4=" + ex.toString() + " CrmSubmitString=" + CrmSubmitString);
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
		// Reply of 56 bytes: the queried number in 32, status int, address text in 16 and port
		// int. As in ParseGW_PUBLISH_IP, decode failure returns true, and only an IOException
		// returns false.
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
								// The values are passed on only when JSObjectType is 1. There is
								// no page-function branch here.
								CrmSubmitString=m_param.getCrm_URL() + "?Action=QUERY_STATUS_IP_RESULT&voipno=" + szVoipNo_D + "&Status=" + iStatus + "&ip=" + szIP + "&port=" + iPort;
								JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
							}
						}
						catch (Exception ex)
						{
							System.err.println("Error +ex5=" + ex.toString() + " CrmSubmitString=" + CrmSubmitString);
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
		// Decrypts the address-list reply and passes each record to the page. Null data returns
		// true, while decode failure, a bad length text or a short body returns false.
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
						return false;
				}
				
					ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);	
					DataInputStream is_data =new DataInputStream(bais_data);
					
					try
					{	
						int query_Result_Result=0;
			
						// A first result of 1 means no records follow, and the method returns
						// false. Any other value starts record parsing.
						query_Result_Result =is_data.readInt();
						if(query_Result_Result!=1)
						{
							SIdx = 0;
							String TmpStr = "";
							// Each record: a 5-byte record length, then fields that are each a 5-byte length followed by that many bytes.
							while(SIdx < rawData.length-4)
							{
								
								// Every record after the first starts with another 4-byte int. It
								// is counted into SIdx, but its value is not checked.
								if(SIdx>0) {
									query_Result_Result =is_data.readInt();
									SIdx = SIdx + 4;
								}
								byte[] Tmp_Len = new byte[5];	
								RdLen = 5;
								SIdx = SIdx + RdLen;
								is_data.readFully(Tmp_Len);
								String RdLen_S = new String(Tmp_Len).trim();
								// Lengths are decimal text. Five bytes such as "  125" trim to
								// "125". Non-numeric text throws NumberFormatException, which the
								// outer catch turns into false.
								RdLen = Integer.parseInt(RdLen_S.toString());
								

								Tmp_Len = new byte[5];
								is_data.readFully(Tmp_Len);
								SIdx = SIdx + 5;
								
								String FdLen_S = new String(Tmp_Len).trim();
								FdLen = Integer.parseInt(FdLen_S.toString());
																	
									// Each field is read at exactly its stated length. For
									// example, "00003" followed by "abc" gives ID "abc".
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

									// An empty full name falls back to the nickname.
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
									// Type 1 builds a CRM URL with every field UTF-8 encoded and
									// opens it. Type 0 calls the page function QueryAddrListResult
									// with the 25 values.
									if(MyParam.JSObjectType==1)
                                                                        	CrmSubmitString=m_param.getCrm_URL() + "?Action=QueryAddrListResult&Result=0&ID=" + URLEncoder.encode(ID, "UTF-8") + "&NiCheng=" + URLEncoder.encode(NiCheng, "UTF-8") + "&FullName=" + URLEncoder.encode(FullName, "UTF-8") + "&Age=" + URLEncoder.encode(Age, "UTF-8") + "&Sex=" + URLEncoder.encode(Sex, "UTF-8") + "&TelCode=" + URLEncoder.encode(TelCode, "UTF-8") + "&MobileTel=" + URLEncoder.encode(MobileTel, "UTF-8") + "&FamilyTel=" + URLEncoder.encode(FamilyTel, "UTF-8") + "&Department=" + URLEncoder.encode(Department, "UTF-8") + "&Occupation=" + URLEncoder.encode(Occupation, "UTF-8") + "&Company=" + URLEncoder.encode(Company, "UTF-8") + "&Address=" + URLEncoder.encode(Address, "UTF-8") + "&QQ=" + URLEncoder.encode(QQ, "UTF-8") + "&Email=" + URLEncoder.encode(Email, "UTF-8") + "&ImageFile=" + URLEncoder.encode(ImageFile, "UTF-8") + "&Group=" + URLEncoder.encode(Group, "UTF-8") + "&InBlackList=" + URLEncoder.encode(InBlackList, "UTF-8") + "&IsEnterPrice=" + URLEncoder.encode(IsEnterPrice, "UTF-8") + "&IsMeetGroup=" + URLEncoder.encode(IsMeetGroup, "UTF-8") + "&voipNo=" + URLEncoder.encode(voipNo, "UTF-8") + "&verifyPassed=" + URLEncoder.encode(verifyPassed, "UTF-8") + "&verifysel=" + URLEncoder.encode(verifysel, "UTF-8") + "&duty=" + URLEncoder.encode(duty, "UTF-8") + "&uc=" + URLEncoder.encode(uc, "UTF-8") + "&pp=" + URLEncoder.encode(pp, "UTF-8");	
                                                                	else if(MyParam.JSObjectType==0)
                                                                        	JSObject.getWindow(m_param.getApplet()).call("QueryAddrListResult", new Object[] {ID,NiCheng,FullName,Age,Sex,TelCode,MobileTel,FamilyTel,Department,Occupation,Company,Address,QQ,Email,ImageFile,Group,InBlackList,IsEnterPrice,IsMeetGroup,voipNo,verifyPassed,verifysel,duty,uc,pp});
                                                                	if(MyParam.JSObjectType==1)
                                                                        	JSObject.getWindow(m_param.getApplet()).call("open", new Object[] {CrmSubmitString});
								}
								catch (Exception ex)
								{
									System.err.println("Error +ex6=" + ex.toString() + " CrmSubmitString=" + CrmSubmitString);
								}							
								
							}
						}
				
					else{
						bRight = false;
					}
							
						
						// Reached only when the whole body was consumed without an exception.
						bais_data.close();
					}
									
					catch (IOException | NumberFormatException e)
					{
						bRight = false;
					}
				
		}
		return bRight;
	}

    public boolean ParseFINISH_CHAT_SESSION()
    {
        // Decrypts the end-of-session notice. The body is 144 bytes: number 32, text 16 and int,
        // then number 32, text 16 and int, then two more 16-byte texts each with an int.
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

                    // Only the two numbers are passed on, and only when JSObjectType is 1. The
                    // addresses and ports are read just to walk the layout.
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
        // Decodes an incoming chat message and passes it to the page. Null data returns true, and
        // a decode failure returns false.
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
        	// The first 8 bytes are the challenge copy that Set_Pack_head puts before a message
        	// body. Only the rest is decoded, using MyParam's own challenge rather than the
        	// received bytes.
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
                bRight = false;
                System.err.println("MSG_TXT decode error");
            }
            
            if (rawData != null) {
            	// The fixed fields take 32 + 32 + 15 = 79 bytes, and the rest is content. A
            	// 1103-byte plaintext gives 1024 content bytes. Math.max keeps the size at 0 for a
            	// shorter body, which then fails on the fixed fields.
            	szContent = new byte[Math.max(rawData.length - 79, 0)];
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
                    // The content is treated as RTF and reduced to plain text. A parse error there
                    // gives null.
                    String Content = getTextFromRtf(szContent);
                    String CrmSubmitString = null;
                    try{
                      if(m_param.JSObjectType == 1)
                      {
                          CrmSubmitString = m_param.getCrm_URL() + "?Action=Rev_MSG_TXT&Result=0&szVoipNo_Send="+URLEncoder.encode(VoipNo_Send, "UTF-8") +"&szVoipNo_Rec=" + URLEncoder.encode(VoipNo_Rec, "UTF-8")+ "&szSendTime=" + URLEncoder.encode(SendTime, "UTF-8")+ "&szContent=" + URLEncoder.encode(Content, "UTF-8");
                          JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                      }
                      else if(m_param.JSObjectType == 0)
                      {
                    	  // Type 0 calls the page function Rev_MSG_TXT with sender, recipient,
                    	  // time and text as plain strings.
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
        // Decrypts an incoming chat request: sender 32, destination 32 and reason 50, 114 bytes.
        // Null data returns true.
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
                             CrmSubmitString = m_param.getCrm_URL()+"?Action=CHAT_FUNC&VoipNo_S=" + URLEncoder.encode(VoipNo_S, "UTF-8") + "&VoipNo_D=" + URLEncoder.encode(VoipNo_D, "UTF-8") + "&Reason=" + URLEncoder.encode(Reason, "UTF-8");
                             JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                         }
                         else if(m_param.JSObjectType == 0)
                         {
                             // Type 0 passes only the sender and the reason to the page.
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
        // Decrypts a chat-request answer: 32, 32 and 50 bytes followed by a result int, 118 bytes.
        // Null data returns true.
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
                                CrmSubmitString = m_param.getCrm_URL()+"?Action=CHAT_FUNC_RESULT&VoipNo_S=" + URLEncoder.encode(VoipNo_S, "UTF-8") + "&VoipNo_D=" + URLEncoder.encode(VoipNo_D, "UTF-8") + "&Reason=" + URLEncoder.encode(Reason, "UTF-8") + "&Result=" + iResult;
                                JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                            }
                            else if(m_param.JSObjectType == 0)
                            {
                                // Type 0 passes the destination, reason and result. Type 1 adds
                                // the sender number to the URL as well.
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
        // Decrypts a personal-info reply: a 12-byte number, an int, a 5-byte record length, then
        // ten fields that each have a 5-byte decimal length. Null data returns true, and decode
        // failure returns false.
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
                bRight = false;
                System.err.println("QUERY_PERSONINFO_RESULT decode error");
            }

            if (rawData != null) {
                ByteArrayInputStream bais_data = new ByteArrayInputStream(rawData);
                DataInputStream is_data = new DataInputStream(bais_data);
                try {
                    is_data.readFully(voip);
                    // This int is read only to reach the length fields. Its value is not kept.
                    is_data.readInt();
                    SIdx = 0;

                    String TmpStr = "";
                    byte[] Tmp_Len = new byte[5];

                    SIdx += 5;
                    is_data.readFully(Tmp_Len);
                    String RdLen_S = (new String(Tmp_Len)).trim();
                    // The record length is parsed, so non-numeric text fails here, but the fields
                    // below are read by their own lengths.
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
                    // On the wire, Address comes before Company, Department and Occupation, but
                    // the page receives them in a different order.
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
                        	  CrmSubmitString = m_param.getCrm_URL()+"?Action=qryPersonInfoResult&Result=0&NiCheng="+URLEncoder.encode(NiCheng, "UTF-8") + "&FullName=" + URLEncoder.encode(FullName, "UTF-8")
                                     +"&Age="+URLEncoder.encode(Age, "UTF-8") + "&Department=" + URLEncoder.encode(Department, "UTF-8") + "&Occupation=" + URLEncoder.encode(Occupation, "UTF-8") +"&Company="+URLEncoder.encode(Company, "UTF-8")+"&Address="+URLEncoder.encode(Address, "UTF-8")+
                                     "&Email=" + URLEncoder.encode(Email, "UTF-8") +"&ImageFile=" + URLEncoder.encode(ImageFile, "UTF-8") + "&voipNo=" + URLEncoder.encode(voipNo, "UTF-8");
                              JSObject.getWindow(m_param.getApplet()).call("open", new Object[] { CrmSubmitString });
                          }
                          else if(m_param.JSObjectType == 0)
                          {
                              // The page function gets nickname, full name, age, department,
                              // occupation, company, address, email, image file and VoIP number in
                              // this order.
                              JSObject.getWindow(m_param.getApplet()).call("qryPersonInfoResult", new Object[] { NiCheng,FullName,Age,Department,Occupation,Company,Address,Email,ImageFile,voipNo});
                          }
                     }
                     catch(Exception ex){
                        System.err.println("Error +ex10="+ex.toString() + " CrmSubmitString="+CrmSubmitString);
                     }
                    bais_data.close();
                }
                catch (IOException | NumberFormatException e) {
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
    	// Parses content as RTF into a styled document and returns its plain text, or null if
    	// parsing fails.
    	String result = null;

        try {
               DefaultStyledDocument styledDoc = new DefaultStyledDocument();
               InputStream is = new ByteArrayInputStream(content);
               new RTFEditorKit().read(is, styledDoc, 0);
              
               // Encoding as ISO8859_1 turns each char from U+0000 to U+00FF back into one byte.
               // Decoding with the default charset then rebuilds multi-byte text. Chars above
               // U+00FF become '?'.
               result = new String(styledDoc.getText(0,styledDoc.getLength()).getBytes("ISO8859_1"));
        } catch (IOException e) {
              e.printStackTrace();
        } catch (BadLocationException e) {
              e.printStackTrace();
        }

        
        return result;
    }
}
