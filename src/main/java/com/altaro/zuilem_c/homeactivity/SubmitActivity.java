/*
 * Pays an order's online amount through the Alipay SDK. onCreate reads the order id, product name
 * and amount from the intent and shows them. The pay button calls alipay, which prepares the
 * success intent and hands off to payOnline. payOnline runs the blocking payment call on a new
 * thread, then on the main thread opens the success or failure screen and finishes the activity.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

import java.util.Map;

/**
 * 在线支付（支付宝）：成功进入支付成功页面，否则进入支付失败页面
 */
public class SubmitActivity extends BaseActivity {

    private String onlinemoney;
    private String split_orderid;
    private String product_name;
    private Button btn_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        onlinemoney = getIntent().getStringExtra("onlinemoney");
        split_orderid = getIntent().getStringExtra("split_orderid");
        product_name = getIntent().getStringExtra("product_name");

        ((TextView) findViewById(R.id.tv_pay_order)).setText("订单号：" + split_orderid);
        ((TextView) findViewById(R.id.tv_pay_product)).setText(product_name);
        ((TextView) findViewById(R.id.tv_pay_online)).setText("支付金额：￥" + onlinemoney);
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
                // Disabled once tapped and never re-enabled, since payOnline finishes the activity
                // whatever the outcome.
                btn_pay.setEnabled(false);
                alipay();
                break;
        }
    }

    /**
     * 调起支付宝支付（不能在主线程调用），结果回到主线程处理
     */
    private void alipay() {
        Intent succeed = new Intent(this, PaySucceedActivity.class);
        // pay_flag 1 marks an online-only payment for the success screen.
        succeed.putExtra("pay_flag", "1");
        succeed.putExtra("onlinemoney", onlinemoney);
        succeed.putExtra("split_orderid", split_orderid);
        payOnline(this, split_orderid, product_name, onlinemoney, succeed);
    }

    /**
     * 支付宝支付在线金额：成功打开succeed，否则进入支付失败页面；然后关闭activity
     */
    static void payOnline(final Activity activity, String split_orderid, String product_name, String onlinemoney,
                          final Intent succeed) {
        // Builds key="value" pairs joined by &, e.g.
        // out_trade_no="A1"&subject="Wine"&total_fee="9.90".
        final String orderInfo = "out_trade_no=\"" + split_orderid + "\"&subject=\"" + product_name
                + "\"&total_fee=\"" + onlinemoney + "\"";
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in the payment UI, which is why it runs off
                // the main thread and posts its result back through the main-looper handler.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus 9000 counts as success; any other status, including a
                        // user cancel, opens LoserActivity.
                        if ("9000".equals(result.get("resultStatus"))) {
                            activity.startActivity(succeed);
                        } else {
                            activity.startActivity(new Intent(activity, LoserActivity.class));
                        }
                        // Finishes in both cases, so the same order can't be paid twice from this
                        // screen.
                        activity.finish();
                    }
                });
            }
        }).start();
    }
}
