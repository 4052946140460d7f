/*
 * Holds a deliverer profile and a list of tags under a string result and message.
 */
package com.bean.mine;

import java.util.List;

public class DeliverCommentBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public DeliverBean deliver;
        public List<TagBean> tag;

        public static class DeliverBean {

            public int code;
            public String deliverheadphoto;
            public String id;
            public String realname;
            public int send_status;
            public String telephone;
        }

        public static class TagBean {

            public String content;
            /**
             * isShow is a plain public boolean with no accessor and starts false on every new
             * instance.
             */
            public  boolean isShow;
            public int tagid;
        }
    }
}
