/*
 * One page of restaurant records with result, msg and paging counters.
 */
package com.bean.home;

import com.bean.Entity;

import java.util.ArrayList;

public class CateListBean {

    public int result;
    public ArrayList<DataBean> data;
    public String msg;
    public int total;
    public int totalPages;
    public int pageSize;
    public int pageNumber;


    /**
     * Static and extends Entity, so each entry is Serializable and can be built without a
     * CateListBean.
     */
    public static class DataBean extends Entity {

        public String isPromotion;
        /**
         * Location appears as separate codes, names and upper-case fields (prov_code, provName,
         * PROVINCE and the like); nothing ties them together, so each must be set on its own.
         */
        public  String prov_code;
        public  String address;
        public  String name;
        public  String cityName;
        public  String CITY;
        public  String introduction;
        public  String pic2;
        public  String pic1;
        public  String city_code;
        /**
         * praise, trample and sort are ints that default to 0.
         */
        public  int praise;
        public  String area_code;
        /**
         * Typed Object, so its structure isn't fixed and it must be checked with instanceof before
         * casting.
         */
        public  Object category;
        public  String provName;
        public  String areaName;
        public  String restaurantId;
        public  String pic3;
        public  String PROVINCE;
        public  int trample;
        public  String summary;
        public  String consume;
        public  String AREA;
        public  String restaurantName;
        public  String cateId;
        public  String phone;
        public  int sort;
        public  String pic;
    }
}
