/*
 * One page of culture records, with paging counters beside the data list.
 */
package com.bean;

import java.util.ArrayList;

public class CultureBean {

    public int result;
    public ArrayList<CultureData> data;
    public String msg;
    public int total;
    public int totalPages;
    public int pageSize;
    public int pageNumber;

    /**
     * Inner rather than static, so creating one needs an enclosing CultureBean, as in outer.new
     * CultureData().
     */
    public class CultureData {
        public String cultureId;
        public String title;
        public String summary;
        public String category;
        public String content;
        public String recordName;
        public String recordDate;
        public String picPath;
        public String name;
        public String buyUrl;
        /**
         * Held as a String, not a boolean, so callers compare its text.
         */
        public String isPromotion;
    }
}
