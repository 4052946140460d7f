/*
 * Reply that splits coupons into two lists, one under cannotUseList and one under canUseList,
 * wrapped in a DataBean next to result and msg.
 */
package com.bean;

import java.util.List;

public class CoupunBean {



    public String result;

    public DataBean data;
    public String msg;

    public static class DataBean {
        public List<CannotUseListBean> cannotUseList;

        public List<CanUseListBean> canUseList;

        /**
         * Same seven fields as CanUseListBean, but a separate type, so an entry cannot move
         * between the lists without being copied field by field.
         */
        public static class CannotUseListBean {



            public int couponId;
            /**
             * Both amounts are doubles and default to 0.0.
             */
            public double couponAmount;
            public double premiseAmount;
            public String couponType;
            public String validTime;
            public String content;
            public String brandName;
        }

        public static class CanUseListBean {


            public int couponId;
            public double couponAmount;
            public double premiseAmount;
            public String couponType;
            public String validTime;
            public String content;
            public String brandName;
        }
    }
}
