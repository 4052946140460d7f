/*
 * Holds paging counts, an int result code and a message around a list of orders, each with money
 * figures, state and a product list.
 */
package com.bean.mine;

import java.io.Serializable;
import java.util.List;

public class OrderListBean {

    public int pageNumber;
    public int pageSize;
    public String msg;
    public int totalPages;
    public int result;
    public int total;
    public List<DataBean> data;

    /**
     * Orders and their products implement Serializable, which Bean needs because it holds them
     * inside its own Serializable instance. The outer envelope does not implement Serializable.
     */
    public static class DataBean implements Serializable {

        public int count;
        public double deliverMoney;
        public String orderNo;
        public int orderState;
        public String orderStateDesc;
        public int orderType;
        public String payFlag;
        public double splitAccountMoney;
        public double splitOnlineMoney;
        public double totalPrice;
        public List<ProductListBean> productList;

        public static class ProductListBean implements Serializable{

            public String pictures;
            public int productCount;
            public String productId;
            public String productName;
            public double productPrice;


        }
    }
}
