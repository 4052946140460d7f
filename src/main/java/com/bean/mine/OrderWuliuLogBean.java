/*
 * Holds an order type together with two lists. One list holds log records, each with tracking
 * fields and its own list of dated entries. The other holds plain log lines with context, status
 * and time.
 */
package com.bean.mine;

import java.util.List;

public class OrderWuliuLogBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public int orderType;
        public List<LogBean> log;
        public List<LogListBean> logList;

        /**
         * This nested LogBean shadows com.bean.mine.LogBean inside this class, so an unqualified
         * LogBean here means the nested type.
         */
        public static class LogBean {

            public String codenumber;
            public String com;
            public String companytype;
            public String condition;
            public String ischeck;
            public String message;
            public String nu;
            public String state;
            public String status;
            public String updatetime;
            public List<DeliverDataBean> data;

            public static class DeliverDataBean {

                public String context;
                public String ftime;
                public String location;
                public String time;
            }
        }

        public static class LogListBean {

            public String context;
            public String status;
            public String time;
        }
    }
}
