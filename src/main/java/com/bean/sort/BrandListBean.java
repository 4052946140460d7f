/*
 * One page of brand results, holding the status and message, the paging counts and the brand list.
 * All fields are public, and only some of them have getters.
 */
package com.bean.sort;

import com.bean.Entity;

import java.util.ArrayList;

public class BrandListBean {

    public String result;
    public String msg;
    public int total;
    public int pageSize;
    public int pageNumber;
    public int totalPages;
    public ArrayList<DataBean> data;

    public String getResult() {
        return result;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * province has no getter and is read through its public field.
     */
    public static class DataBean extends Entity {

        /**
         * Both a string brand_id and an int brandid are present, and only brand_id has a getter.
         */
        public String brand_id;
        public int brandid;
        public String brandname;
        public String logo;
        public String province;
        /** selection mark of the brand filter list (not in the JSON) */
        public boolean isShow;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrandname() {
            return brandname;
        }

        public String getLogo() {
            return logo;
        }
    }
}
