/*
 * One page of commodity records with an int result and paging counters.
 */
package com.bean.home;

import com.bean.Entity;

import java.util.ArrayList;

public class IntegralMallListBean {


    public int result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public ArrayList<DataBean> data;

    /**
     * Static Entity subclass. price, saleAmount, storeAmount and showSort are ints, so prices hold
     * whole units only; isSale and isPromotion are strings.
     */
    public static class DataBean extends Entity {

        public String category;
        public String recordDate;
        public String isSale;
        public String isPromotion;
        public String recordName;
        public String specification;
        public String recordId;
        public int saleAmount;
        /**
         * Dates such as onSaleDate and recordDate stay as unparsed text.
         */
        public String onSaleDate;
        public String brand;
        public String picPath;
        public String introduction;
        public int showSort;
        public String commodityId;
        public String name;
        public int price;
        public String title;
        public String unit;
        public int storeAmount;
        public String summary;
    }
}
