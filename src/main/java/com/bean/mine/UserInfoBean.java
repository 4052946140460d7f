/*
 * Holds one user's profile, balance, counts of pending orders, coupons and red pockets, score and
 * token under a string result and message.
 */
package com.bean.mine;

import java.io.Serializable;

public class UserInfoBean {

    public DataBean data;
    public String msg;
    public String result;

    /**
     * Only this inner record implements Serializable, and the outer envelope does not.
     */
    public static class DataBean implements Serializable {

        public double balance;
        public String birthday;
        public int cartCount;
        public String device_type;
        public String email;
        public String image;
        public String ip;
        public String last_login;
        public String name;
        public String nickname;
        public String number;
        public String password;
        public String paypassword;
        public String personal_id;
        public String phone;
        public int redPocketCount;
        public String registerdate;
        public String rsrv_str1;
        public String rsrv_str2;
        public String rsrv_str3;
        public String rsrv_str4;
        public String rsrv_str5;
        public String rsrv_str6;
        public String status;
        public String tel;
        public int toEvaluateCount;
        public int toPayCount;
        public int toReceiveCount;
        public int toSendCount;
        public String token;
        /**
         * totalmoney is a string while balance is a double, so comparing the two requires parsing
         * first.
         */
        public String totalmoney;
        public String user_id;
        public String username;
        public int couponCount;
        public int score;
        /** 1 男, 2 女 */
        public String sex;
    }
}
