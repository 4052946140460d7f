/*
 * Product detail reply: data holds one detail record, a collect flag, a phone, a list of suggested
 * products, an image list and delivery info.
 */
package com.bean.home;

import java.util.ArrayList;

public class BelowBean {

    public String msg;
    public int pageNumber;
    public int pageSize;
    public String result;
    public int total;
    public int totalPages;
    public Data data;
    /**
     * Inner class, so it needs an enclosing BelowBean; Datalist, Imagelist and MaybeLoveList are
     * in turn inner to Data and need a Data instance.
     */
    public class Data{
        public Datalist detailList;
        public String isCollect;
        public String tel;
        public ArrayList<MaybeLoveList> maybeLoveList;
        public ArrayList<Imagelist> imageList;
        public String deliveryTime;
        public String deliveryType;

        public class Datalist{
            public String attach_id;
            /**
             * A double with no range check.
             */
            public double commission_ratio;
            /**
             * end_time, oper_time and start_time are millisecond timestamps, kept whole as longs.
             */
            public long end_time;
            public String alcohol;
            public String area;
            public String bom;
            public String boxnum;
            public String brand_id;
            public String city;
            public String class_id;
            /**
             * An int, while product_code and product_id stay strings.
             */
            public int product_no;
            public double min_price;
            public String netcontent;
            public String province;
            public String product_code;
            public long oper_time;
            public long start_time;
            public String product_id;
            public String product_desc;
            public String product_name;
            /**
             * Price fields are doubles that default to 0.0 when missing.
             */
            public double product_price;
            public double sale_price;
            /**
             * A double here but a float in MaybeLoveList, so equal counts can print with different
             * precision.
             */
            public double num;
            public String subtitle;
            public String product_unit;
            public String kw;
            public String sale_info;
            public String sale_support;
            public String sweet_type;
            public String winery;


        }

        /**
         * Image record whose fields are all upper-case strings, CREATETIME included, so no time
         * parsing happens here.
         */
        public class Imagelist{
            public String BZ;
            public String CREATETIME;
            public String MODEL;
            public String MASTER_ID;
            public String PICTURES_ID;
            public String NAME;
            public String TITLE;
            public String PATH;
        }

        /**
         * Suggested-product entry, separate from CommendBrandListBean.DataBean even though both
         * use product_id, path and price names.
         */
        public class MaybeLoveList{
            public String path;
            public String product_id;
            /**
             * float rather than the double used in Datalist.
             */
            public float num;
            public String product_name;
            public String product_site;
            public double product_price;
            public double sale_price;
            public String product_unit;
            /**
             * Kept as a String here, unlike the int sale_num in the brand and daily lists.
             */
            public String sale_num;
            public String subtitle;
        }
    }
}
