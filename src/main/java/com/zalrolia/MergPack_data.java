/*
 * Stores the state for one sequence of packets being merged: command and sub-command, sequence
 * number, expected part count, a count field, receive time and a check tag, plus a
 * ReceivQueue_data_List built at construction. Every member is a plain getter or setter with no
 * checks. Callers keep iNum, iTotalNum and the list consistent with each other.
 */
package com.zalrolia;

import java.util.Date;

public class MergPack_data {
	private int bCmd=0;
	private int bSubCmd=0;
	private int iSeqNo=0;
	/**
	 * Defaults to 1, not 0, so an unset record reports a single part.
	 */
	private int iTotalNum=1;
	private int iNum=0;

	/**
	 * Null until setReceiv_time is called; no constructor argument fills it.
	 */
	private Date receiv_time;
	private ReceivQueue_data_List m_ReceivQueue_data_List;
	/**
	 * 标识值，合包时用于校验
	 */
	private int iTag=0;
	
	public MergPack_data(int ListSize){
		// ListSize goes straight to the list's constructor, so the list exists from the start and
		// is null only if setM_ReceivQueue_data_List is given null.
		m_ReceivQueue_data_List=new ReceivQueue_data_List(ListSize);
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

	public Date getReceiv_time() {
		return receiv_time;
	}

	public void setReceiv_time(Date receiv_time) {
		this.receiv_time = receiv_time;
	}

	public ReceivQueue_data_List getM_ReceivQueue_data_List() {
		return m_ReceivQueue_data_List;
	}

	public void setM_ReceivQueue_data_List(
			ReceivQueue_data_List m_ReceivQueue_data_List) {
		this.m_ReceivQueue_data_List = m_ReceivQueue_data_List;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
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

	public int getiTag() {
		return iTag;
	}

	public void setiTag(int iTag) {
		this.iTag = iTag;
	}
}
