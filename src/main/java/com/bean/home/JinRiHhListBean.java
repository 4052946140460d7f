/*
 * One page of product entries with the same ten fields as CommendBrandListBean.DataBean, but a
 * separate type.
 */
package com.bean.home;

import com.bean.Entity;

import java.util.ArrayList;

public class JinRiHhListBean {



    public String result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public ArrayList<DataBean> data;

    /**
     * Extends Entity, so Serializable; num and sale_num are ints and the prices doubles.
     */
    public static class DataBean extends Entity{

        public String product_id;
        public String product_name;
        public Object product_site;
        public double product_price;
        public String product_unit;
        public int num;
        public String subtitle;
        public String path;
        public int sale_num;
        public double sale_price;
    }
}
