/*
 * Builds the order-confirmation screen from the OrderBean, address and product extras passed in,
 * and lets the user change the address and coupon through child screens. Their results come back
 * through onActivityResult, which updates the shared fields and recomputes the payable amount via
 * showAmount. submitOrder posts those same fields to the server. Once the server returns an order,
 * toPay opens the balance, online or mixed payment screen chosen by its pay_flag. The screen stays
 * open during payment and closes itself when the payment-success broadcast arrives.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.OllAddressBean;
import com.bean.OrderBean;
import com.bean.home.SubimetBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.DateUtils;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.myactivity.LoginActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 确认订单页面：收货地址、商品、配送方式、优惠券、金额，提交订单后按支付方式进入支付页面
 */
public class OrderActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell the address picker's result apart from the
     * coupon picker's.
     */
    private static final int ADDRESS_CODE = 1;
    private static final int COUPON_CODE = 2;

    private TextView tv_consignee, tv_consignee_phone, tv_consignee_address;
    private TextView tv_deliver_way, tv_coupon, tv_goods_price, tv_freight, tv_coupon_amount, tv_real_price;
    private LinearLayout ll_order_products;
    private CheckBox cb_balance;
    private EditText et_remarks;
    private Button btn_submit;

    private OrderBean orderBean;
    private OllAddressBean.DataBean addressBean;
    /**
     * product_id and numeber come unchanged from the launching intent. They are forwarded both to
     * the coupon picker and to submitOrder, where numeber goes out as num.
     */
    private String product_id;
    private String numeber;
    /**
     * Sent as couponId even when no coupon was picked, so the request carries an empty string
     * rather than leaving the key out.
     */
    private String couponId = "";
    /**
     * Deducted in showAmount; stays 0 until the coupon picker returns an amount.
     */
    private double couponAmount;

    //支付成功后关闭本页面
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired;
        // unregistering a receiver that was never registered throws.
        registerReceiver(closeReceiver, new IntentFilter(PaySucceedActivity.action));
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_consignee = (TextView) findViewById(R.id.tv_consignee);
        tv_consignee_phone = (TextView) findViewById(R.id.tv_consignee_phone);
        tv_consignee_address = (TextView) findViewById(R.id.tv_consignee_address);
        ll_order_products = (LinearLayout) findViewById(R.id.ll_order_products);
        tv_deliver_way = (TextView) findViewById(R.id.tv_deliver_way);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        cb_balance = (CheckBox) findViewById(R.id.cb_balance);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_coupon_amount = (TextView) findViewById(R.id.tv_coupon_amount);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        iv_back.setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_coupon).setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        // orderBean is read without a null check and dereferenced below, so the launching screen
        // must always pass it. addressBean may be absent, and then the address rows stay empty
        // until one is picked.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        addressBean = (OllAddressBean.DataBean) getIntent().getSerializableExtra("addressBean");
        product_id = getIntent().getStringExtra("product_id");
        numeber = getIntent().getStringExtra("numeber");
        showAddress();

        OrderBean.DataBean data = orderBean.data;
        List<OrderBean.DataBean.ProductListBean> productList = data.productList;
        if (productList != null) {
            for (OrderBean.DataBean.ProductListBean product : productList) {
                // Inflated with attachToRoot false so the row gets layout params from
                // ll_order_products, then added explicitly. This gives one row per product, or
                // none when productList is null.
                View item = LayoutInflater.from(this).inflate(R.layout.recylce_item_y, ll_order_products, false);
                ((TextView) item.findViewById(R.id.tv_product_name)).setText(product.product_name);
                ((TextView) item.findViewById(R.id.tv_product_price)).setText("￥" + DateUtils.getTwoDouble(product.sale_price));
                ((TextView) item.findViewById(R.id.tv_product_num)).setText("x " + product.num);
                ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + product.path,
                        (ImageView) item.findViewById(R.id.iv_product), R.mipmap.home_center_banner);
                ll_order_products.addView(item);
            }
        }
        tv_deliver_way.setText(data.deliverWay);
        tv_goods_price.setText("￥" + DateUtils.getTwoDouble(data.totalPrice));
        // A zero delivery price reads as free shipping. Any other value is shown as given, without
        // the two-decimal formatting used for the other amounts.
        tv_freight.setText(data.deliverPrice == 0 ? "免运费" : "+￥" + data.deliverPrice);
        cb_balance.setText("使用余额（￥" + DateUtils.getTwoDouble(data.balance) + "）");
        // With no balance the box is both unchecked and disabled, so in that case submitOrder
        // always sends pay_flag 1.
        cb_balance.setChecked(data.balance > 0);
        cb_balance.setEnabled(data.balance > 0);
        showAmount();
    }

    private void showAddress() {
        if (addressBean != null) {
            tv_consignee.setText("收货人：" + addressBean.CONSIGNEE);
            tv_consignee_phone.setText(addressBean.PHONE);
            tv_consignee_address.setText(addressBean.ADDRESS + addressBean.ADDRESS_DETAIL);
        }
    }

    /** 实付款 = 商品金额 + 运费 - 优惠券 */
    private void showAmount() {
        // Starts from the server's totalRealPrice instead of adding goods and freight here, and
        // clamps at zero: a total of 30.00 with a 40.00 coupon shows ￥0.00.
        double real = Math.max(0, orderBean.data.totalRealPrice - couponAmount);
        tv_coupon_amount.setText("-￥" + DateUtils.getTwoDouble(couponAmount));
        tv_real_price.setText("￥" + DateUtils.getTwoDouble(real));
    }

    private String areaCode() {
        // The selected address's area code is used first. Otherwise the saved cityCoder preference
        // is used, with 340111 as the fallback when nothing was saved.
        if (addressBean != null && !TextUtils.isEmpty(addressBean.AREA_CODE)) {
            return addressBean.AREA_CODE;
        }
        return SharedPreferencesHelper.getString("cityCoder", "340111");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_address:
                //选择收货地址
                startActivityForResult(new Intent(this, AddressActivity.class), ADDRESS_CODE);
                break;
            case R.id.ll_coupon:
                //选择优惠券
                Intent intent = new Intent(this, CoupunActivity.class);
                intent.putExtra("product_id", product_id);
                intent.putExtra("numeber", numeber);
                intent.putExtra("area_code", areaCode());
                startActivityForResult(intent, COUPON_CODE);
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 with data is accepted, so a picker closed with RESULT_OK or
        // RESULT_CANCELED leaves the current address and coupon untouched.
        if (resultCode != 5 || data == null) {
            return;
        }
        if (requestCode == ADDRESS_CODE) {
            addressBean = (OllAddressBean.DataBean) data.getSerializableExtra("address");
            showAddress();
        } else if (requestCode == COUPON_CODE) {
            couponId = data.getStringExtra("couponId");
            tv_coupon.setText(data.getStringExtra("content"));
            // couponAmount must come back as a numeric string; a missing or non-numeric value
            // makes Double.parseDouble throw here.
            couponAmount = Double.parseDouble(data.getStringExtra("couponAmount"));
            showAmount();
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // An address is required because its coordinates and id go into the request below.
        if (addressBean == null) {
            Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled for the whole request so a second tap can't create a duplicate order; each
        // failure path below turns it back on.
        btn_submit.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getString("TOKEN", ""));
        map.put("product_id", product_id);
        map.put("num", numeber);
        map.put("area_code", areaCode());
        map.put("latitude", addressBean.LATITUDE);
        map.put("longitude", addressBean.LONGITUDE);
        map.put("address_id", addressBean.ADDRESS_ID);
        map.put("couponId", couponId);
        map.put("remarks", et_remarks.getText().toString().trim());
        // pay_flag is sent only when the balance box is unchecked. When the box is checked the key
        // is omitted, and the pay_flag in the response decides the payment screen.
        if (!cb_balance.isChecked()) {
            //不用余额时全部在线支付
            map.put("pay_flag", "1");
        }
        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/order/submitOrder", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SubimetBean bean = JSONUtils.parseJsonToBean(response, SubimetBean.class);
                // Result 0 with data means the order now exists, so on this path the button stays
                // disabled.
                if (bean != null && "0".equals(bean.result) && bean.data != null) {
                    //订单已生成，不能再次提交
                    toPay(bean.data);
                    return;
                }
                btn_submit.setEnabled(true);
                // An unparseable response only re-enables the button, without any message.
                if (bean == null) {
                    return;
                }
                // Result -5 sends the user to log in; any other error shows the server's msg.
                if ("-5".equals(bean.result)) {
                    startActivity(new Intent(OrderActivity.this, LoginActivity.class));
                } else {
                    Toast.makeText(OrderActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btn_submit.setEnabled(true);
                Toast.makeText(OrderActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 按支付方式进入支付页面：2 余额支付，1 在线支付，其他 余额+在线支付
     */
    private void toPay(SubimetBean.DataBean data) {
        String accountmoney = DateUtils.getTwoDouble(data.accountmoney);
        String onlinemoney = DateUtils.getTwoDouble(data.onlinemoney);
        // Uses the first product's name as the payment subject, so productList must be non-empty
        // by this point.
        String product_name = orderBean.data.productList.get(0).product_name;
        Intent intent;
        // pay_flag 2 passes only the balance amount, and 1 passes only the online amount and the
        // product name. Any other value, including null, goes to the mixed screen with both
        // amounts.
        if ("2".equals(data.pay_flag)) {
            intent = new Intent(this, BalanceActivity.class);
            intent.putExtra("accountmoney", accountmoney);
            intent.putExtra("split_orderid", data.split_orderid);
            intent.putExtra("pay_flag", data.pay_flag);
        } else if ("1".equals(data.pay_flag)) {
            intent = new Intent(this, SubmitActivity.class);
            intent.putExtra("onlinemoney", onlinemoney);
            intent.putExtra("split_orderid", data.split_orderid);
            intent.putExtra("product_name", product_name);
        } else {
            intent = new Intent(this, MixActivity.class);
            intent.putExtra("accountmoney", accountmoney);
            intent.putExtra("split_orderid", data.split_orderid);
            intent.putExtra("onlinemoney", onlinemoney);
            intent.putExtra("product_name", product_name);
        }
        // This screen is not finished here; it closes when PaySucceedActivity's broadcast reaches
        // closeReceiver.
        startActivity(intent);
    }
}
