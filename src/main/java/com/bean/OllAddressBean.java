/*
 * Serializable list of address records; AddressBean reuses the same DataBean for a single address.
 */
package com.bean;

import java.io.Serializable;
import java.util.List;

public class OllAddressBean implements Serializable{



    public String result;
    public String msg;
    public List<DataBean> data;

    /**
     * Serializable too, so a whole OllAddressBean can be serialized when its list implementation
     * is. Every value is a String except OPER_TIME, which is a long.
     */
    public static class DataBean implements Serializable{

        public String ADDRESS_ID;
        public String OPER_USER;
        public long OPER_TIME;
        public String AREA_CODE;
        public String ADDRESS;
        public String LONGITUDE;
        public String LATITUDE;
        public String ADDRESS_DETAIL;
        public String CONSIGNEE;
        public String PHONE;
        public String SEX;
        /**
         * Text flag, unlike isChoose below, which is a boolean.
         */
        public String IS_DEFAULT;
        /**
         * The only lower-case field; it defaults to false and is set independently of IS_DEFAULT.
         */
        public boolean isChoose;
    }
}
