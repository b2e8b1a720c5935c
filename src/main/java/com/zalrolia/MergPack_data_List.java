/*
 * Wraps an ArrayList of MergPack_data that starts empty; getJList returns the list itself, so
 * callers edit it in place.
 */
package com.zalrolia;

import java.util.ArrayList;

public class MergPack_data_List {
	private ArrayList<MergPack_data> JList;
	
	public MergPack_data_List(){
		JList=new ArrayList<MergPack_data>();
	}

	public ArrayList<MergPack_data> getJList() {
		return JList;
	}

	public void setJList(ArrayList<MergPack_data> jList) {
		JList = jList;
	}
	
}
