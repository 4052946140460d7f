/*
 * A read-only shopping-cart entry. The price is held as text and the quantity as an int, and there
 * are getters only, no setters.
 */
package com.bean;

/**
 * 购物车条目（商品描述、价格、数量、编号）
 */
public class ShoppingBean {

    private int id;
    private String content;
    private String price;
    private int carNum;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public int getCarNum() {
        return carNum;
    }
}
