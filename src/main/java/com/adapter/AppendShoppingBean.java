/*
 * Response holder with result and message strings and one nested record of cart fields, such as
 * cart, product, user and quantity.
 */
package com.adapter;

public class AppendShoppingBean {

    public DataBean data;
    public String result;
    public String msg;

    public static class DataBean {

        public String token;
        public int FLAG;
        public String CART_ID;
        public String PRODUCT_ID;
        public String OPER_USER;
        public String BUY_NUM;
    }
}
