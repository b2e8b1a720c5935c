/*
 * Wraps a list of ReceivQueue_data. The getter returns the list itself rather than a copy, so
 * callers that change it change this object's contents.
 */
package com.zalrolia;

import java.util.ArrayList;

public class ReceivQueue_data_List {
    private ArrayList<ReceivQueue_data> JList;

    /**
     * listSize only sets the initial capacity, and the list starts empty; a negative value makes
     * ArrayList throw IllegalArgumentException.
     */
    public ReceivQueue_data_List(int listSize){
        this.JList = new ArrayList<ReceivQueue_data>(listSize);
    }

    public ReceivQueue_data_List(){
        this.JList = new ArrayList<ReceivQueue_data>();
    }

    public ArrayList<ReceivQueue_data> getJList() {
        return JList;
    }

    public void setJList(ArrayList<ReceivQueue_data> JList) {
        this.JList = JList;
    }
}
