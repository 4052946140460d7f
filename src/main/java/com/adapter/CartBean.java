/*
 * Carries one page of cart rows: a result code, paging counts, a message, and rows holding
 * product, price, quantity and operation time.
 */
package com.adapter;

import java.util.List;

public class CartBean {

    public int result;
    public int pageNumber;
    public int pageSize;
    public int total;
    public int totalPages;
    public String msg;

    public List<DataBean> data;

    public static class DataBean {
        public String cart_id;
        public String product_id;
        public String product_name;
        public String path;
        public double sale_price;
        public String oper_user;
        public long oper_time;
        public int buy_num;
        public boolean isChoose;
    }
}
