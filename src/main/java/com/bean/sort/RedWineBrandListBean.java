/*
 * Maps a paged brand-list reply with a result, a message, page counts and a list of brand entries;
 * unlike the other brand list, these entries do not extend Entity.
 */
package com.bean.sort;

import java.util.List;

public class RedWineBrandListBean {

    public String result;
    public String msg;
    public int total;
    public int pageSize;
    public int pageNumber;
    public int totalPages;
    public List<DataBean> data;

    public static class DataBean {

        public int brand_id;
        public int brandid;
        public String brandname;
        public String logo;
        public String province;
    }
}
