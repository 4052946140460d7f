/*
 * Holds a string result and message around a list of records with uppercase fields: id, title,
 * type, content, operator and a long time.
 */
package com.bean.mine;

import java.util.List;

public class RestMoneryRuleBean {

    public String msg;
    public String result;
    public List<DataBean> data;

    public static class DataBean {

        public String CONTENT;
        public long OPER_TIME;
        public String OPER_USER;
        public String RULE_ID;
        public String TITLE;
        public String TYPE;
    }
}
