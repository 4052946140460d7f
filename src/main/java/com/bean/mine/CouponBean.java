/*
 * Holds coupons split into invalid, unused and used groups, each group with its own count and list
 * of entries. Every class in the tree implements Serializable, so the whole object graph can be
 * written with Java serialization.
 */
package com.bean.mine;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean implements Serializable {

        /**
         * The counts are separate fields, and nothing here ties them to the sizes of the lists
         * below.
         */
        public int invalidCount;
        public int unusedCount;
        public int usedCount;
        public List<InvalidListBean> invalidList;
        public List<UnusedListBean> unusedList;
        public List<UsedListBean> usedList;

        /**
         * The three entry classes declare identical fields but are distinct types, so an entry
         * from one list cannot be stored in another without copying it.
         */
        public static class InvalidListBean implements Serializable {

            public String content;
            public String couponType;
            public String validTime;
            public String brandName;
            public double couponAmount;
            public double premiseAmount;
        }

        public static class UnusedListBean implements Serializable {

            public String content;
            public String couponType;
            public String validTime;
            public String brandName;
            public double couponAmount;
            public double premiseAmount;
        }

        public static class UsedListBean implements Serializable {

            public String content;
            public String couponType;
            public String validTime;
            public String brandName;
            public double couponAmount;
            public double premiseAmount;
        }
    }
}
