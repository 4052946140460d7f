/*
 * Reply whose payload is a single int count, 0 when never set.
 */
package com.bean;

public class ShoppingNumberBean {



    public String result;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public int count;
    }
}
