/*
 * One page of advertisement records. Each DataBean carries every field of DataInfo plus androidUrl
 * and hUrl, but no code here converts between the two types.
 */
package com.bean;

import java.util.List;

public class LedBean {



    public int result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public List<DataBean> data;

    /**
     * Static, so it can be built without a LedBean. operTime is the only long; sort, advType and
     * click are ints that default to 0.
     */
    public static class DataBean {

        public String advContent;
        public String category;
        public String androidUrl;
        public String advUrl;
        public String advTitle;
        public String endDate;
        public String provCode;
        public int sort;
        public long operTime;
        public String cityCode;
        public String siteName;
        public String remark;
        public String operUser;
        public String siteCode;
        public String cityName;
        public String startDate;
        public int advType;
        public int click;
        public String advPic;
        public String advertisementId;
        /**
         * Kept apart from advUrl and androidUrl; nothing here keeps the three URLs in step.
         */
        public String hUrl;
        public String provName;
    }
}
