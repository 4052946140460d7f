/*
 * Mutable record for one coupon, with a private field behind a plain getter and setter for each.
 * The fields match the entries of CoupunBean's lists, but couponId is a String here and an int
 * there, so moving values across needs String.valueOf or Integer.parseInt, which throws
 * NumberFormatException on non-numeric text. No setter checks its input.
 */
package com.bean.home;


public class ActiveCouponItemData {



    private String content;
    /**
     * Both amounts default to 0.0 and are stored as given, negative values included.
     */
    private double couponAmount;
    private double premiseAmount;
    private String couponType;
    private String validTime;
    /**
     * A String, unlike the int couponId in CoupunBean.
     */
    private String couponId;
    private String brandName;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setPremiseAmount(double premiseAmount) {
        this.premiseAmount = premiseAmount;
    }

    public double getPremiseAmount() {
        return premiseAmount;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }
}
