/*
 * Wraps a list of SendQueue_data that starts empty. The getter and setter share the list reference
 * directly.
 */
package com.zalrolia;

import java.util.ArrayList;

public class SendQueue_data_List {

    private ArrayList<SendQueue_data> JList ;

    public SendQueue_data_List(){
        this.JList = new ArrayList<SendQueue_data>();
    }

    public ArrayList<SendQueue_data> getJList() {
        return JList;
    }

    public void setJList(ArrayList<SendQueue_data> JList) {
        this.JList = JList;
    }
}
