/*
 * Order summary reply. DataBean holds buyer details, price totals, a delivery method, a product
 * list and a nested pd record. Every nested class implements Serializable, so the whole graph can
 * be serialized once the lists are serializable.
 */
package com.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {



    public String result;
    public DataBean data;
    public String msg;

    public static class DataBean implements Serializable{

        public PdBean pd;
        public String nickname;
        /**
         * An int, while the other money fields are doubles, so mixed sums promote to double.
         */
        public int deliverPrice;
        public double totalRealPrice;
        public String phone;
        public double balance;
        /**
         * An int count, whereas each product's num and pd's num are strings that must be parsed
         * before any arithmetic.
         */
        public int productNum;
        public double totalPrice;
        public String deliverWay;

        public List<ProductListBean> productList;

        /**
         * Per-product record; sale_price is its only numeric field, and locations such as city,
         * province and area are separate strings.
         */
        public static class ProductListBean implements Serializable{
            public String product_code;
            public String product_id;
            public String product_name;
            public String sale_info;
            public String sale_support;
            public double sale_price;
            public String product_desc;
            public String deliveryTime;
            public String deliveryType;
            public String num;
            public String path;
            public String city;
            public String province;
            public String area;
            public String winery;
            public String product_abstract;
            public String subtitle;
            public String distributorId;
        }

        /**
         * Groups a token, product id, count, coordinates, nickname and area code, all as strings,
         * so latitude and longitude need parsing before use as numbers.
         */
        public static class PdBean implements Serializable{
            public String token;
            public String product_id;
            public String num;
            public String latitude;
            public String nickname;
            public String longitude;
            public String area_code;
        }
    }
}
