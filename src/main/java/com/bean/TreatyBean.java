/*
 * Reply that carries one record rather than a list: id, type, title, content, operator and a long
 * OPER_TIME.
 */
package com.bean;

public class TreatyBean {


    public String result;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String AGREEMENT_ID;
        public String TYPE;
        public String OPER_USER;
        public long OPER_TIME;
        public String CONTENT;
        public String TITLE;
    }
}
