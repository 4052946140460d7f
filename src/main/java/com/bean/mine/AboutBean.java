/*
 * Wraps a single record of ABOUT_ID, TITLE, CONTENT, OPER_USER and a long OPER_TIME, with a string
 * result and message.
 */
package com.bean.mine;

public class AboutBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public String ABOUT_ID;
        public String CONTENT;
        public long OPER_TIME;
        public String OPER_USER;
        public String TITLE;
    }
}
