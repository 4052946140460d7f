/*
 * Holds a string result and message around a list of entries with ids, product name, sale price, a
 * long oper_time and an untyped image_path.
 */
package com.bean.mine;

import java.util.List;

public class CollectListBean {

    public String msg;
    public String result;
    public List<DataBean> data;

    public static class DataBean {

        public String collect_id;
        public Object image_path;
        public long oper_time;
        public String oper_user;
        public String product_id;
        public String product_name;
        public double sale_price;
    }
}
