/*
 * Holds one row whose type field says which fields its constructor filled. A row can carry an
 * order state alone, an order number with state text, money figures for an order, or a reference
 * to an order or product entry from OrderListBean. Fields that a constructor does not set keep the
 * Java defaults, 0 for numbers and null for references, so readers must check type before trusting
 * a field.
 */
package com.bean.mine;

import com.bean.Entity;

import java.io.Serializable;

/**
 * The OrderListBean entry types it can hold also implement Serializable, which serializing a row
 * that holds them requires.
 */
public class Bean extends Entity implements Serializable {
    public static final int X_TYPE = 1;
    public static final int Y_TYPE = 0;
    public static final int Z_TYPE = 2;
    public int type;
    public int orderState;
    public String orderNo;

    public String product_id;
    public int product_count;
    public int splitAccountMoney;
    public double splitOnlineMoney;
    public String deliverMoney;
    public String pay_flag;
    public String orderStateDesc;
    public OrderListBean.DataBean.ProductListBean mProductListBean;
    public OrderListBean.DataBean mDataBean;

    public Bean(int type, int orderState) {
        this.type = type;
        this.orderState = orderState;
    }

    public Bean(int type, String orderNo, String orderStateDesc) {
        this.type = type;
        this.orderNo = orderNo;
        this.orderStateDesc = orderStateDesc;
    }

    //金额Bean
    public Bean(int type, String orderNo, int orderState, String product_id,
                int product_count, int splitAccountMoney, double splitOnlineMoney,
                String deliverMoney) {
        this.type = type;
        this.orderNo = orderNo;
        this.orderState = orderState;
        this.product_id = product_id;
        this.product_count = product_count;
        this.splitAccountMoney = splitAccountMoney;
        this.splitOnlineMoney = splitOnlineMoney;
        this.deliverMoney = deliverMoney;
    }

    /**
     * Stores the reference to the given product entry, so later changes to that entry show through
     * this row.
     */
    public Bean(int type, String orderNumber, OrderListBean.DataBean.ProductListBean productListBean) {
        this.type = type;
        this.orderNo = orderNumber;
        this.mProductListBean = productListBean;
    }


    /**
     * Stores the reference to the given order entry, so the row and the list share one object.
     */
    public Bean(int type, String orderNumber, OrderListBean.DataBean dataBean) {
        this.type = type;
        this.orderNo = orderNumber;
        this.mDataBean = dataBean;
    }
}
