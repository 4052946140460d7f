/*
 * Advertisement record with public fields; it holds the same values as AdsItemData plus startDate,
 * operUser and operTime. toString is its only behaviour.
 */
package com.bean;


public class DataInfo {
    public String advPic;
    public String startDate;
    public String operUser;
    public int sort;
    public String provName;
    public String remark;
    public String cityName;
    public String cityCode;
    /**
     * Whole-number long and the only non-String time value here; startDate and endDate stay as
     * text.
     */
    public long operTime;
    public int click;
    public String endDate;
    public String siteCode;
    public String advertisementId;
    public String advContent;
    public String category;
    public String advUrl;
    public String advTitle;
    public int advType;
    public String provCode;
    public String siteName;

    /**
     * Builds one line labelled Data, not with the class name. String fields are wrapped in single
     * quotes and numbers are printed bare. A null String prints as the text null inside the
     * quotes, so an unset advPic and sort 3 give Data{advPic='null', ..., sort=3, ...}. Every one
     * of the twenty fields is included, so a new field must be added here by hand.
     */
    @Override
    public String toString() {
        return "Data{" +
                "advPic='" + advPic + '\'' +
                ", startDate='" + startDate + '\'' +
                ", operUser='" + operUser + '\'' +
                ", sort=" + sort +
                ", provName='" + provName + '\'' +
                ", remark='" + remark + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", operTime=" + operTime +
                ", click=" + click +
                ", endDate='" + endDate + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", advertisementId='" + advertisementId + '\'' +
                ", advContent='" + advContent + '\'' +
                ", category='" + category + '\'' +
                ", advUrl='" + advUrl + '\'' +
                ", advTitle='" + advTitle + '\'' +
                ", advType=" + advType +
                ", provCode='" + provCode + '\'' +
                ", siteName='" + siteName + '\'' +
                '}';
    }
}
