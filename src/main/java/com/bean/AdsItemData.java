/*
 * Mutable record for one advertisement entry, with a private field behind a plain getter and
 * setter for each value. No method checks, converts or copies anything, so each setter stores
 * exactly what it is given, null included, and each getter returns it unchanged. The fields match
 * those of DataInfo except that this class has no startDate, operUser or operTime. It neither
 * extends Entity nor implements Serializable, unlike several neighbouring records.
 */
package com.bean;


public class AdsItemData {




    private String advPic;
    /**
     * Stays 0 until setSort is called, since int fields default to zero.
     */
    private int sort;
    private String provName;
    private String remark;
    private String cityName;
    private String cityCode;
    /**
     * Also defaults to 0; nothing here counts or increments it, so it changes only through
     * setClick.
     */
    private int click;
    /**
     * Held as raw text with no date parsing, so comparing two values with compareTo orders them by
     * characters, not by time.
     */
    private String endDate;
    private String siteCode;
    private String advertisementId;
    private String advContent;
    private String category;
    private String advUrl;
    private String advTitle;
    /**
     * Plain int with no range check; an entry that is never set reads as type 0.
     */
    private int advType;
    private String provCode;
    private String siteName;

    public void setAdvPic(String advPic) {
        this.advPic = advPic;
    }

    public String getAdvPic() {
        return advPic;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getProvName() {
        return provName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getClick() {
        return click;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }

    public void setAdvContent(String advContent) {
        this.advContent = advContent;
    }

    public String getAdvContent() {
        return advContent;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public int getAdvType() {
        return advType;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteName() {
        return siteName;
    }
}
