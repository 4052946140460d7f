/*
 * Holds paging counts, an int result code and a message around an ArrayList of message entries.
 */
package com.bean.message;

import com.bean.Entity;

import java.util.ArrayList;

public class MessageSystemBean {

    public String msg;
    public int pageNumber;
    public int pageSize;
    public int result;
    public int total;
    public int totalPages;

    public ArrayList<DataBean> data;

    /**
     * Unlike the order message entries, these extend Entity and carry no jump code.
     */
    public static class DataBean extends Entity {

        public String messageContent;
        public String messageTitle;
        public String messageType;
        public String time;
    }
}
