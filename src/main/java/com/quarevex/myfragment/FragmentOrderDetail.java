/*
 * Shows the details of an ordinary order and lets the user buy its first product again.
 * onCreateView shows a waiting dialog, binds the views and sends the "orderNo" argument with the
 * stored token to the order-detail endpoint. The success callback parses the JSON into
 * OrderDetailBean. On result "0" it stores the data in the shared field data, fills the text views
 * and inflates one row per product into ll_product. On result "-5" it hands back a CommonBean
 * instead. The re-buy button reads the same data field, so it does nothing until a successful
 * response has arrived. It then posts the first product to the submit-order endpoint and routes to
 * OrderActivity, to LoginActivity, or shows a toast, depending on the result code.
 */
package com.quarevex.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.CommonBean;
import com.bean.OrderBean;
import com.bean.mine.OrderDetailBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.app.BaseFragment;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.OrderActivity;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 普通订单详情Fragment
 */
public class FragmentOrderDetail extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView finds every child view through it, so it must be
     * assigned before initView runs.
     */
    private View view;

    private TextView tv_receiver;//收货人
    private TextView tv_phone;//收货人电话
    private TextView tv_address;//收货人地址
    private TextView tv_payMethod;//支付方式
    private TextView tv_invol;//发票
    private TextView tv_involTitle;//发票抬头
    private TextView tv_involContent;//发票明细
    private TextView tv_remarks;//订单备注
    private TextView tv_totalPrice;//商品总金额
    private TextView tv_dikou;//抵扣券
    private TextView tv_delivery;//运费
    private TextView tv_payPrice;//实付款
    private TextView tv_orderTime; //下单时间
    private LinearLayout ll_product;  //显示商品
    private Button btn_reBuy;//重新购买

    /**
     * Assigned only by the response callback when result is "0" (it may still be null if the
     * payload has no data); onClick checks it for null so the re-buy button is inert before that.
     */
    private OrderDetailBean.DataBean data;//订单详情数据Bean


    /**
     * Overrides from BaseFragment that this screen leaves empty; the private requestData(String,
     * String) further down is a separate overload used only by the re-buy button.
     */
    @Override
    public void requestData(int pageNumber, int pageSize) {

    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void addItems(ArrayList list) {

    }

    @Override
    public void loadHeadImage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog opened here is closed by both the success and the error callbacks of
        // queryOrderDetail.
        showWaitingDlg(R.layout.load_more);
        view = inflater.inflate(R.layout.activity_orderdetail_fragment, container, false);
        // initView must precede initData, because the asynchronous response writes into the views
        // that initView looks up.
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
        tv_invol = (TextView) view.findViewById(R.id.tv_invol);
        tv_involTitle = (TextView) view.findViewById(R.id.tv_involTitle);
        tv_involContent = (TextView) view.findViewById(R.id.tv_involContent);
        tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
        tv_totalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
        tv_dikou = (TextView) view.findViewById(R.id.tv_dikou);
        tv_delivery = (TextView) view.findViewById(R.id.tv_delivery);
        tv_payPrice = (TextView) view.findViewById(R.id.tv_payPrice);
        tv_orderTime = (TextView) view.findViewById(R.id.tv_orderTime);
        btn_reBuy= (Button) view.findViewById(R.id.btn_reBuy);
        btn_reBuy.setOnClickListener(this);
    }

    private void initData() {
        // Expects the creator to set an arguments bundle holding "orderNo"; without a bundle
        // getArguments() returns null and this line throws.
        String orderNo = getArguments().getString("orderNo");
        queryOrderDetail(orderNo); //查询订单详情
    }


    /**
     * 查询订单详情
     */
    private void queryOrderDetail(String orderNo) {
        String token = SharedPreferUtils.getToken();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("orderNo", orderNo);
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/productOrderDetail";
        MyVolleyStringRequest.getRequestStringVolley(getContext(), 0, url, map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int requestCode, String response) {
                // Dismissed before parsing so the dialog also closes when parsing fails and the
                // method returns early.
                dismissWaitingDlg();
                System.out.println("请求成功++++++订单详情:" + response);
                CommonBean bean = new CommonBean();
                OrderDetailBean orderDetailBean = JSONUtils.parseJsonToBean(response, OrderDetailBean.class);
                if (orderDetailBean == null) {
                    return null;
                } else {
                    String ret = orderDetailBean.result;
                    // Only "0" fills the screen; any other code except "-5" returns null and
                    // leaves the layout untouched.
                    if (ret != null && ret.equals("0")) {
                        data = orderDetailBean.data;
                        if (data != null) {
                            // Each field is null-checked on its own, so a missing field keeps
                            // whatever text the layout defines instead of failing.
                            if (data.receiverName != null) {
                                tv_receiver.setText(data.receiverName);//收货人
                            }
                            if (data.receiverPhone != null) {
                                tv_phone.setText(data.receiverPhone);//收货人电话
                            }
                            if (data.address != null) {
                                tv_address.setText(data.address);//收货人地址
                            }
                            if (data.payFlag != null) {
                                tv_payMethod.setText(data.payFlag);//支付方式
                            }
                            // A freight of zero shows the free-shipping label; any other value is
                            // prefixed with a plus sign, e.g. 8 becomes "+8".
                            if (data.freight == 0) {
                                tv_delivery.setText("免运费");
                            } else {
                                tv_delivery.setText("+" + String.valueOf(data.freight));//运费
                            }
                            // Flag "0" hides the title and detail views; "1" and "2" set their own
                            // label and reveal the header or remark only when present; any other
                            // flag leaves all three invoice views as laid out.
                            if (data.invoiceFlag != null) { //发票
                                if (data.invoiceFlag.equals("0")) {
                                    tv_involTitle.setVisibility(View.GONE);
                                    tv_involContent.setVisibility(View.GONE);
                                    tv_invol.setText("不开发票");
                                } else if (data.invoiceFlag.equals("1")) {//个人发票
                                    tv_invol.setText("个人发票");
                                    if (data.invoiceHeader != null) {
                                        tv_involTitle.setVisibility(View.VISIBLE);
                                        tv_involTitle.setText("发票抬头：" + data.invoiceHeader);
                                    }
                                    if (data.invoiceRemark != null) {
                                        tv_involContent.setVisibility(View.VISIBLE);
                                        tv_involContent.setText("发票明细：" + data.invoiceRemark);
                                    }
                                } else if (data.invoiceFlag.equals("2")) {//企业发票
                                    tv_invol.setText("企业发票");
                                    if (data.invoiceHeader != null) {
                                        tv_involTitle.setVisibility(View.VISIBLE);
                                        tv_involTitle.setText("发票抬头：" + data.invoiceHeader);
                                    }
                                    if (data.invoiceRemark != null) {
                                        tv_involContent.setVisibility(View.VISIBLE);
                                        tv_involContent.setText("发票明细：" + data.invoiceRemark);
                                    }
                                }
                            }
                            if (data.remarks != null) {
                                tv_remarks.setText("订单备注：" + data.remarks);//备注
                            }
                            // Zero amounts are skipped rather than printed, e.g. a totalFee of 120
                            // shows "￥120", while a splitCoupon of 0 leaves the coupon view as it
                            // was instead of showing "-￥0".
                            if (data.totalFee != 0) {
                                tv_totalPrice.setText("￥" + data.totalFee);//商品总金额
                            }
                            if (data.splitCoupon != 0) {
                                tv_dikou.setText("-￥" + data.splitCoupon);//抵扣券
                            }
                            if (data.splitAmount != 0) {
                                tv_payPrice.setText("￥" + data.splitAmount);//实付款
                            }
                            if (data.createdate != null) {
                                tv_orderTime.setText(data.createdate);//下单时间
                            }
                            // Rows are appended to ll_product; nothing in this class removes
                            // earlier rows before adding.
                            List<OrderDetailBean.DataBean.ProductListBean> productList = data.productList;
                            if (productList != null) {
                                for (int i = 0; i < productList.size(); i++) {
                                    // 每个商品一个条目视图
                                    View goods_item = LayoutInflater.from(getContext()).inflate(R.layout.recylce_item_y, null,false);
                                    TextView tv_product_name = (TextView) goods_item.findViewById(R.id.tv_product_name);
                                    ImageView iv_product = (ImageView) goods_item.findViewById(R.id.iv_product);
                                    TextView tv_product_price = (TextView) goods_item.findViewById(R.id.tv_product_price);
                                    TextView tv_num = (TextView) goods_item.findViewById(R.id.tv_product_num);
                                    if (productList.get(i).productName != null) {
                                        tv_product_name.setText(productList.get(i).productName);
                                    }
                                    // As with the order totals, a zero price or count leaves the
                                    // row's default text, e.g. a count of 3 shows "x 3".
                                    if (productList.get(i).productPrice != 0) {
                                        tv_product_price.setText("￥ "+productList.get(i).productPrice);
                                    }
                                    if (productList.get(i).productCount !=0) {
                                        tv_num.setText("x "+productList.get(i).productCount);
                                    }
                                    if (productList.get(i).pictures != null) {
                                        // pictures holds a path relative to the server root, so it
                                        // is appended to the same host and base path used by the
                                        // request URLs.
                                        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + productList.get(i).pictures,iv_product, R.mipmap.home_center_banner);
                                    }
                                    ll_product.addView(goods_item);
                                }
                            }
                        }
                        return null;
                    } else if (ret != null && ret.equals("-5")) {//用户信息过期
                        // Result "-5" is the only case handing a bean back, with the activity as
                        // context and -5 as its result.
                        bean.context = getActivity();
                        bean.result = -5;
                        return bean;
                    } else {
                        return null;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server failure: close the dialog and show a connection-error toast;
                // the views keep their layout defaults.
                System.out.println("请求失败++++++订单详情:" + volleyError.toString());
                dismissWaitingDlg();
                ToastUtils.showToast(getContext(), "网络连接异常！");

            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the superclass; visibility changes trigger no reload.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reBuy://重新购买
                // Only the first product is re-bought, with its original count; the emptiness
                // check keeps get(0) from throwing.
                if (data != null && data.productList != null && !data.productList.isEmpty()) {
                    requestData(data.productList.get(0).productId, String.valueOf(data.productList.get(0).productCount));
                }
                break;
        }
    }


    /**
     * Sends the stored city code (a fixed default when none is saved), the saved latitude and
     * longitude, the token, the product id and the quantity; nickname is always sent empty.
     */
    private void requestData(final String product_id,final String number) {//请求数据
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        String location_latitude = SharedPreferencesHelper.getString("address_latitude", "");//纬度
        String location_longitude = SharedPreferencesHelper.getString("address_longitude", "");//经度
        // This token comes from the "TOKEN" preference key, while queryOrderDetail obtains its
        // token through SharedPreferUtils.getToken().
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", product_id);
        map.put("area_code", cityCoder);
        map.put("token", token);
        map.put("latitude", location_latitude);
        map.put("longitude", location_longitude);
        map.put("num", number);
        map.put("nickname", "");

                String url = "http://203.0.113.10:8090/easy/app/order/toSubmitOrder";
                MyVolleyStringRequest.getRequestString(getContext(), url, map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("请求成功++++++订单信息", response);
                        OrderBean orderBean = JSONUtils.parseJsonToBean(response, OrderBean.class);
                        // A response that fails to parse is ignored without any message to the
                        // user.
                        if (orderBean != null) {
                            // "0" opens OrderActivity with the parsed bean plus the product id and
                            // quantity as extras; "-5" sends the user to LoginActivity; any other
                            // code shows a not-purchasable toast.
                            if (orderBean.result.equals("0")) {
                                Intent intent = new Intent(getContext(), OrderActivity.class);
                                intent.putExtra("orderBean", orderBean);
                                intent.putExtra("product_id",product_id);
                                intent.putExtra("numeber",number);
                                startActivity(intent);
                            } else if (orderBean.result.equals("-5")) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "该商品暂时不支持购买", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Logs the error and shows a toast; no retry is attempted.
                        System.out.println("请求失败++++++" + volleyError.toString());
                        Toast.makeText(getContext(), "请求数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
