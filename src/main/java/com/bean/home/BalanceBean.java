/*
 * Reply whose payload holds only a paytime string.
 */
package com.bean.home;

public class BalanceBean {


    public String result;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String paytime;
    }
}
