/*
 * Reply carrying a single order record in which every value is a String, price and id included.
 */
package com.bean.home;

public class CreditsOrderBean {



    public String result;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String summary;
        public String order_no;
        public String address;
        public String title;
        public String pic_path;
        /**
         * Text, so totals need parsing, and Double.parseDouble throws on non-numeric input.
         */
        public String price;
        public String postid;
        public String phone;
        public String username;
        public String id;
    }
}
