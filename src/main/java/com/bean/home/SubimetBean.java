/*
 * Payment reply holding three double amounts, a pay_flag string and a split_orderid string.
 */
package com.bean.home;


public class SubimetBean {


    public String result;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public double onlinemoney;
        public double accountmoney;
        public double split_coupon;
        public String pay_flag;
        public String split_orderid;
    }
}
