/*
 * Reply that carries a single version record.
 */
package com.bean;


public class VupBean {


    public String result;
    public DataBean data;
    public String msg;

    public static class DataBean {

        /**
         * id, version_channel, version_type, version_force and app_type are ints that default to
         * 0; version_num stays a String, so versions compare as text unless parsed.
         */
        public int id;
        public String version_address;
        public int version_channel;
        public int version_type;
        public String version_num;
        /**
         * Whole-number long, while status is kept as text.
         */
        public long version_date;
        public String version_desc;
        public int version_force;
        public String version_name;
        public int app_type;
        public String status;
    }
}
