/*
 * List of help records with id, type, title, content and operator strings, plus a long OPER_TIME.
 */
package com.bean;

import java.util.List;

public class InsTructionsBean {


    public String result;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String HELP_ID;
        public String TYPE;
        public String OPER_USER;
        public long OPER_TIME;
        public String CONTENT;
        public String TITLE;
    }
}
