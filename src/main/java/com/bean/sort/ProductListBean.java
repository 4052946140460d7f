/*
 * One page of product results, holding the status, the message, the paging counts and the product
 * list. The fields are public, and only a few of them have getters.
 */
package com.bean.sort;

import com.bean.Entity;

import java.util.ArrayList;

public class ProductListBean {

    public String result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public ArrayList<DataBean> data;

    public String getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Each product carries its id, name, subtitle, a path and a price, all as strings.
     */
    public static class DataBean extends Entity {

        public String product_id;
        public String product_name;
        public String subtitle;
        public String path;
        /**
         * The sale price is kept as text, so it must be parsed before any arithmetic.
         */
        public String sale_price;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPath() {
            return path;
        }

        public String getSale_price() {
            return sale_price;
        }
    }
}
