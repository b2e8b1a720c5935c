package com.zalrolia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds encrypted request packets and parses decrypted response bodies for agent call-control
 * messages. Each call overwrites the header and result fields, so the fields hold only the most
 * recent packet or response.
 */
public class mc2Head {
	/**
	 * The cast keeps the low 16 bits, and writeShort sends them big-endian, so the packet starts
	 * with the bytes AB AB.
	 */
	public static short bInd = (short) 0xABAB; // 固定数据包，标识
	public static short iVersion = 0x1011; // 版本号，以UINT16的方式来解释，是0x1011，就代表版本号为1.0.1.1
	int iPacketLen; // int 数据包长度
	int iSeqNo; // UINT32 包顺序号
	int iTotalNum; // UINT32 一个消息总的数据包个数，长包分拆
	int iCurrNo; // UINT32 一个消息当前的数据包号，长包分拆
	int m_szErrCode; // 返回报文时有效，错误码，不为0时为错误
	int m_szCallID; // 通话号
	int m_szUniqueID;// 唯一通话号
	String m_szMc2Number; // MC2给的电话号码
	String m_szCenterID; // 对应客户服务平台客户团体Id
	String m_szAgentID; // 坐席号（分机号）
	String m_szErrMsg; // 出错描述信息(ASCIIZ)
	byte[] data; // 变长，data数内容为加密例程所得
	MyParam m_param;

	// AgentRetrieve坐席拾取
	// AgentRetrieve请求包项目说明
	// 项目 类型和长度 说明
	// CallID Int4 当前坐席通话标识
	public byte[] SetReqAgentRetrievePack(int iCallID) {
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
				os.writeByte(11);
				os.writeByte(37); // 消息类型：AgentRetrieve请求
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
				os.writeByte(11);
				os.writeByte(9); // 消息类型：AgentListen请求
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
					m_szErrMsg = new String(szErrMsg).substring(0, i).trim();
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
				os.writeByte(11);
				os.writeByte(11); // 消息类型：AgentInsert请求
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
					m_szErrMsg = new String(szErrMsg).substring(0, i).trim();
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
				os.writeByte(11);
				os.writeByte(13); // 消息类型：AgentSuphungup请求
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
}
