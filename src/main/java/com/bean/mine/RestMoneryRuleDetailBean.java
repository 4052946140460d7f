/*
 * Wraps a single record with the same fields as a rule list entry, under a string result and
 * message.
 */
package com.bean.mine;

public class RestMoneryRuleDetailBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public String CONTENT;
        public long OPER_TIME;
        public String OPER_USER;
        public String RULE_ID;
        public String TITLE;
        public String TYPE;
    }
}
