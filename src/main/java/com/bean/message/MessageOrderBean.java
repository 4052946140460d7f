/*
 * Holds paging counts, an int result code and a message around a list of entries with content,
 * title, type, time and a jump code.
 */
package com.bean.message;

import java.util.List;

public class MessageOrderBean {

    public int pageNumber;
    public int pageSize;
    public String msg;
    public int totalPages;
    public int result;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String messageContent;
        public String messageTitle;
        public String messageType;
        public String time;
        /**
         * 订单详情跳转编号
         */
        public String jumpCode;

    }
}
