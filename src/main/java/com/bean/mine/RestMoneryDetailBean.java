/*
 * Holds paging counts, an int result code and a message around an ArrayList of income entries,
 * each extending Entity.
 */
package com.bean.mine;

import com.bean.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RestMoneryDetailBean {

    public String msg;
    public int pageNumber;
    public int pageSize;
    public int result;
    public int total;
    public int totalPages;

    public ArrayList<DataBean> data;

    /**
     * Only the entries declare Serializable, and the envelope around them does not.
     */
    public static class DataBean extends Entity implements Serializable {

        public String id;
        public String income_date;
        public double income_num;
        public String income_order;
        public String income_remark;
        public String income_type;
    }
}
