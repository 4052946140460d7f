/*
 * One page of product entries with result as a String.
 */
package com.bean.home;

import com.bean.Entity;

import java.util.ArrayList;

public class CommendBrandListBean {


    public String result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public ArrayList<DataBean> data;

    /**
     * Extends Entity, so each entry is Serializable. sale_num and num are ints, while the two
     * prices are doubles.
     */
    public static class DataBean extends Entity {

        public int sale_num;
        public String path;
        public int num;
        public String subtitle;
        public String product_id;
        public String product_name;
        /**
         * Object, so its shape isn't fixed here.
         */
        public Object product_site;
        public double product_price;
        public double sale_price;
        public String product_unit;
    }
}
