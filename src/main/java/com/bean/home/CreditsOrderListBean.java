/*
 * Paged list of order records whose fields match CreditsOrderBean.DataBean, all strings.
 */
package com.bean.home;

import com.bean.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditsOrderListBean {



    public String result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public ArrayList<DataBean> data;

    /**
     * Entity already implements Serializable, so the extra implements clause adds nothing; the
     * class is static, so it needs no enclosing list bean.
     */
    public static class DataBean extends Entity implements Serializable {

        public String summary;
        public String order_no;
        public String address;
        public String title;
        public String pic_path;
        public String price;
        public String postid;
        public String phone;
        public String username;
        public String id;
    }
}
