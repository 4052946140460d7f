/*
 * Same record fields as HotBean.Brand, but in a static DataBean and with OPER_TIME held as a long.
 */
package com.bean;

import java.util.List;

public class HotSearchListBean {



    public String result;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String SEARCH_ID;
        public String OPER_USER;
        public long OPER_TIME;
        public String KEYWORD;
        public String SORT_NUM;
    }
}
