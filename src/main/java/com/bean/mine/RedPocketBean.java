/*
 * Holds paging counts, an int result code and a message around an ArrayList of entries extending
 * Entity, each with an int amount, an id, content and validity text.
 */
package com.bean.mine;

import com.bean.Entity;

import java.util.ArrayList;

public class RedPocketBean {

    public DataBean data;
    public String msg;
    public int pageNumber;
    public int pageSize;
    public int result;
    public int total;
    public int totalPages;

    public static class DataBean {
        public ArrayList<RedPocketListBean> redPocketList;

        public static class RedPocketListBean extends Entity {

            public int amount;
            public String content;
            public int redPocketId;
            public String validTime;
        }
    }
}
