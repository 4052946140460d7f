/*
 * One page of comment records: result and msg carry the outcome, total, totalPages, pageNumber and
 * pageSize carry the paging, and data holds the page's entries.
 */
package com.bean;

import java.util.List;

public class CommentsBean {


    public int result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public List<DataBean> data;

    /**
     * Static, so entries can be created without an enclosing CommentsBean.
     */
    public static class DataBean {

        public String funnyId;
        public String funnyCommentId;
        public String submitId;
        public String submitUser;
        public String content;
        public String submitTime;
        public String image;
    }
}
