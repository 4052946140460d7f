package com.bean.home;

import java.util.List;

/**
 * app/ordinaryuser/listCanReceiveCoupons answer: result 0, or -5 when not logged in.
 */
public class ActiveCouponDataWrapper {

    private int result;
    private List<ActiveCouponItemData> data;

    public int getResult() {
        return result;
    }

    public List<ActiveCouponItemData> getData() {
        return data;
    }
}
