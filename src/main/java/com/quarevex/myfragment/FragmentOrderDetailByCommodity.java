/*
 * Shows a points-mall order entirely from data passed in, with no network request. initData reads
 * a serialized CreditsOrderListBean.DataBean from the "dataBean" argument and fills the receiver,
 * phone, address, delivery and order-number views. It then builds a single product row whose price
 * is labelled in points and whose quantity is fixed at one.
 */
package com.quarevex.myfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.home.CreditsOrderListBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;

/**
 * 商城订单详情Fragment
 */
public class FragmentOrderDetailByCommodity extends Fragment implements View.OnClickListener {

    private View view;

    private TextView tv_receiver;//收货人
    private TextView tv_phone;//收货人电话
    private TextView tv_address;//收货人地址
    private TextView tv_payMethod;//支付方式
    private TextView tv_orderNo;//订单号
    private LinearLayout ll_product;  //显示商品
    /**
     * Read from the "dataBean" argument; initData dereferences it without a null check, so that
     * argument must be supplied.
     */
    private CreditsOrderListBean.DataBean mDataBean;  //订单数据Bean


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_orderdetailbycommodity_fragment, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        ll_product = (LinearLayout) view.findViewById(R.id.ll_product);
        tv_receiver = (TextView) view.findViewById(R.id.tv_receiver);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_payMethod = (TextView) view.findViewById(R.id.tv_payMethod);
        tv_orderNo = (TextView) view.findViewById(R.id.tv_orderNo);
    }

    private void initData() {
        mDataBean = (CreditsOrderListBean.DataBean) this.getArguments().getSerializable("dataBean");
        if (mDataBean.username != null) {
            tv_receiver.setText(mDataBean.username);
        }
        if (mDataBean.phone != null) {
            tv_phone.setText(mDataBean.phone);
        }
        if (mDataBean.address != null) {
            tv_address.setText(mDataBean.address);
        }
        // postid is shown in the view that the layout names for the payment method.
        if (mDataBean.postid != null) {
            tv_payMethod.setText(mDataBean.postid);
        }
        // Exactly one row is built, because this order carries a single title, price and picture
        // rather than a list.
        View goods_item = LayoutInflater.from(getContext()).inflate(R.layout.recylce_item_y, null,false);
        TextView tv_product_name = (TextView) goods_item.findViewById(R.id.tv_product_name);
        ImageView iv_product = (ImageView) goods_item.findViewById(R.id.iv_product);
        TextView tv_product_price = (TextView) goods_item.findViewById(R.id.tv_product_price);
        TextView tv_num = (TextView) goods_item.findViewById(R.id.tv_product_num);
        if (mDataBean.order_no != null) {
            tv_orderNo.setText("订单号：" + mDataBean.order_no);
        }
        if (mDataBean.title != null) {
            tv_product_name.setText(mDataBean.title);
        }
        // Printed even when zero, with the points label appended, e.g. a price of 500 shows "￥
        // 500积分"; the quantity is always "x 1".
        tv_product_price.setText("￥ " + mDataBean.price + "积分");
        tv_num.setText("x 1" );
        if (mDataBean.pic_path != null) {
            // pic_path is relative and is joined to the same server base used by the ordinary
            // order screen.
            ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" +mDataBean.pic_path, iv_product, R.mipmap.home_center_banner);
        }
        ll_product.addView(goods_item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the superclass.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, and this class registers no click listener.
        switch (v.getId()) {

        }
    }


}
