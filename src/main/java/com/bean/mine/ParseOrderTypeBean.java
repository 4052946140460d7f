/*
 * Carries a single int orderType under a string result and message.
 */
package com.bean.mine;

public class ParseOrderTypeBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public int orderType;
    }
}
