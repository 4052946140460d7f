/*
 * List of search-history records; OPER_TIME is a long, NUM an int, and the other fields strings.
 */
package com.bean;

import java.util.List;

public class HistorySearchListBean {



    public String result;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String MYSEARCH_ID;
        public String OPER_USER;
        public long OPER_TIME;
        public int NUM;
        public String KEYWORD;
    }
}
