/*
 * One page of activity records, with result and paging counters alongside.
 */
package com.bean.home;

import java.util.List;

public class HomeActiviesDataWrapper {


    public int pageNumber;
    public int pageSize;
    public int result;
    public String msg;
    public int total;
    public int totalPages;
    public List<DataBean> data;

    /**
     * START_TIME and END_TIME are longs; H_URL and ANDROID_URL are extra link fields that
     * HomeActiviesListItemData does not have.
     */
    public static class DataBean {

        public String MAINTITLE;
        public String ACTIVITYID;
        public String SUBTITLE;
        public long START_TIME;
        public String PROVINCE;
        public String PIC_URL;
        public String CITY;
        public String URL;
        public long END_TIME;
        public String TYPE;

        public String H_URL;
        public String ANDROID_URL;

    }
}
