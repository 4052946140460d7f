/*
 * Pays one split order in two parts. The server first checks the pay password and charges the
 * balance share. Only when that succeeds is the rest sent to online payment through
 * SubmitActivity.payOnline. Amounts, order id and product name arrive as string extras and are
 * shown and sent as given. The pay button stays disabled while the balance request runs and is
 * re-enabled after an error, an unparsed reply or a refused payment.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.home.BalanceBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.myactivity.SetPayPassActivity;

import java.util.HashMap;

/**
 * 余额+在线支付：先用支付密码扣除余额部分，再用支付宝支付其余部分
 */
public class MixActivity extends BaseActivity {

    private String accountmoney;
    private String onlinemoney;
    private String split_orderid;
    private String product_name;
    private EditText et_pay_password;
    private Button btn_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix);
        accountmoney = getIntent().getStringExtra("accountmoney");
        onlinemoney = getIntent().getStringExtra("onlinemoney");
        split_orderid = getIntent().getStringExtra("split_orderid");
        product_name = getIntent().getStringExtra("product_name");

        ((TextView) findViewById(R.id.tv_pay_order)).setText("订单号：" + split_orderid);
        ((TextView) findViewById(R.id.tv_pay_product)).setText(product_name);
        ((TextView) findViewById(R.id.tv_pay_account)).setText("余额支付：￥" + accountmoney);
        ((TextView) findViewById(R.id.tv_pay_online)).setText("支付宝支付：￥" + onlinemoney);
        et_pay_password = (EditText) findViewById(R.id.et_pay_password);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                // Disabling before the request keeps a second tap from sending another balance
                // request while the first is in flight.
                btn_pay.setEnabled(false);
                balancePay();
                break;
        }
    }

    /**
     * 余额部分：验证支付密码并扣款
     */
    private void balancePay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getString("TOKEN", ""));
        map.put("split_orderid", split_orderid);
        // Only the balance share, accountmoney, is charged here; onlinemoney is left for the
        // online step.
        map.put("total_fee", accountmoney);
        // The trimmed password passes through MyVolleyStringRequest.getMD5 before it is sent.
        map.put("payPassword", MyVolleyStringRequest.getMD5(et_pay_password.getText().toString().trim()));
        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/pay/verifyPayPasswordAndBalancePay", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BalanceBean bean = JSONUtils.parseJsonToBean(response, BalanceBean.class);
                // An unparseable reply only re-enables the button, with no message.
                if (bean == null) {
                    btn_pay.setEnabled(true);
                    return;
                }
                // Results: 0 goes on to online payment; -4 opens the failure page and closes this
                // one; -3 shows the message and opens pay password setup; any other value only
                // shows the message.
                if ("0".equals(bean.result)) {
                    alipay();
                } else if ("-4".equals(bean.result)) {
                    startActivity(new Intent(MixActivity.this, LoserActivity.class));
                    finish();
                } else {
                    btn_pay.setEnabled(true);
                    Toast.makeText(MixActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                    if ("-3".equals(bean.result)) {
                        //支付密码未设置
                        startActivity(new Intent(MixActivity.this, SetPayPassActivity.class));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Restoring the button lets the user retry after a network error.
                btn_pay.setEnabled(true);
                Toast.makeText(MixActivity.this, "支付失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 其余部分：调起支付宝支付
     */
    private void alipay() {
        Intent succeed = new Intent(this, PaySucceedActivity.class);
        // The success page intent is built here with pay_flag "3", both amounts and the order id.
        // payOnline receives it together with only the online share.
        succeed.putExtra("pay_flag", "3");
        succeed.putExtra("accountmoney", accountmoney);
        succeed.putExtra("onlinemoney", onlinemoney);
        succeed.putExtra("split_orderid", split_orderid);
        SubmitActivity.payOnline(this, split_orderid, product_name, onlinemoney, succeed);
    }
}
