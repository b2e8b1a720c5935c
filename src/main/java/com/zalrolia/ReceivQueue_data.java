/*
 * Carries one received packet or fragment: length, command, sub-command, sequence number, total
 * part count, current part index and payload bytes, all filled by the constructor through the
 * setters. The receive time is the only field the constructor leaves unset, so it stays null until
 * setReceiv_time is called. The payload array is kept by reference, not copied.
 */
package com.zalrolia;

import java.util.Date;

public class ReceivQueue_data {
	private  int iPacketLen=0;
	private  int bCmd=0;
	private  int bSubCmd=0;
	private  int iSeqNo=0;
	/**
	 * The only constructor always overwrites this default of 1.
	 */
	private  int iTotalNum=1;
	private  int iCurrNo=0;
	private  Date receiv_time;
	private  byte[]  data=null;
	public ReceivQueue_data(int iPacketLen,
	 int bCmd,
	 int bSubCmd,
	 int iSeqNo,
	 int iTotalNum,
	 int iCurrNo,
	 byte[] data){
		this.setbCmd(bCmd);
		this.setbSubCmd(bSubCmd);
		this.setData(data);
		this.setiCurrNo(iCurrNo);
		this.setiPacketLen(iPacketLen);
		this.setiSeqNo(iSeqNo);
		this.setiTotalNum(iTotalNum);
	}


	public int getiPacketLen() {
		return iPacketLen;
	}
	public void setiPacketLen(int iPacketLen) {
		this.iPacketLen = iPacketLen;
	}
	public int getbCmd() {
		return bCmd;
	}
	public void setbCmd(int bCmd) {
		this.bCmd = bCmd;
	}
	public int getbSubCmd() {
		return bSubCmd;
	}
	public void setbSubCmd(int bSubCmd) {
		this.bSubCmd = bSubCmd;
	}
	public int getiSeqNo() {
		return iSeqNo;
	}
	public void setiSeqNo(int iSeqNo) {
		this.iSeqNo = iSeqNo;
	}
	public int getiTotalNum() {
		return iTotalNum;
	}
	public void setiTotalNum(int iTotalNum) {
		this.iTotalNum = iTotalNum;
	}
	public int getiCurrNo() {
		return iCurrNo;
	}
	public void setiCurrNo(int iCurrNo) {
		this.iCurrNo = iCurrNo;
	}
	public byte[] getData() {
		return data;
	}
	/**
	 * Assigns the reference, so later changes to the passed array are visible through getData.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}


	public Date getReceiv_time() {
		return receiv_time;
	}


	public void setReceiv_time(Date receiv_time) {
		this.receiv_time = receiv_time;
	}
}
