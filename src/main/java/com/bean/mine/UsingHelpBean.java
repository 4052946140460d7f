/*
 * Holds a string result and message around a list of records with uppercase fields, and only those
 * records implement Serializable.
 */
package com.bean.mine;

import java.io.Serializable;
import java.util.List;

public class UsingHelpBean {

    public String msg;
    public String result;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String CONTENT;
        public String HELP_ID;
        public long OPER_TIME;
        public String OPER_USER;
        public String TITLE;
        public String TYPE;
    }
}
