/*
 * Returns a brand name and an int amount under a string result and message.
 */
package com.bean.mine;

public class OpenRedPocketBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public String brandName;
        public int redPocketAmount;
    }
}
