/*
 * Lists entries of content, an int tagid and an isShow flag that defaults to false.
 */
package com.bean.mine;

import java.util.List;

public class ReturnReasonBean {

    public String msg;
    public String result;
    public List<DataBean> data;

    public static class DataBean {

        public String content;
        public boolean isShow;
        public int tagid;
    }
}
