/*
 * Holds one order's address, receiver, invoice, fee figures, status codes and product list under a
 * string result and message.
 */
package com.bean.mine;

import java.util.List;

public class OrderDetailBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public String address;
        public String createdate;
        public double freight;
        public String payFlag;
        public String invoiceFlag;
        public String receiverName;
        public String receiverPhone;
        public String remarks;
        public double splitAmount;
        public double splitCoupon;
        public double totalFee;
        public String couriernumber;
        public int ordertype;
        public int send_status;
        public String invoiceHeader;
        public String invoiceRemark;
        public String express_no;

        /**
         * Both payFlag and pay_flag are declared as independent fields, so setting one leaves the
         * other unchanged.
         */
        public String pay_flag;


        public List<ProductListBean> productList;

        /**
         * Product entries here are a separate type from OrderListBean's product entries and,
         * unlike those, do not implement Serializable.
         */
        public static class ProductListBean {
            public String pictures;
            public int productCount;
            public String productId;
            public String productName;
            public double productPrice;

        }
    }
}
