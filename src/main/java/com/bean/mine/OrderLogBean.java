/*
 * Holds an order's deliverer profile, order type, time text and a list of log lines under a string
 * result and message.
 */
package com.bean.mine;

import java.util.List;

public class OrderLogBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public DeliverBean deliver;
        public int orderType;
        public String preTime;
        public String timeDesc;
        public List<LogListBean> logList;

        /**
         * This deliverer type declares the same fields as the one in DeliverCommentBean but is a
         * distinct class, so values cannot be assigned across without copying.
         */
        public static class DeliverBean {

            public int code;
            public String deliverheadphoto;
            public String id;
            public String realname;
            public int send_status;
            public String telephone;
        }

        public static class LogListBean {

            public String context;
            public String status;
            public String time;
        }
    }
}
