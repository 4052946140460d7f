/*
 * Reply with a list of Brand records, its text field named mag. Brand is an inner class that needs
 * an enclosing HotBean.
 */
package com.bean;

import java.util.ArrayList;

public class HotBean {

    public String result;
    public String mag;
    public ArrayList<Brand> data;

    public class Brand{
        public String SEARCH_ID ;
        public String OPER_USER ;
        /**
         * String here, whereas HotSearchListBean keeps OPER_TIME as a long.
         */
        public String OPER_TIME ;
        public String KEYWORD ;
        public String SORT_NUM ;
    }
}
