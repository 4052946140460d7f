/*
 * Payment failure page, opened by MixActivity on result -4. Back only finishes. Checking orders or
 * going home starts the next screen, then broadcasts PaySucceedActivity.action and finishes.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.myactivity.OrderAllListActivity;

/**
 * 支付失败页面：订单已生成但未付款，可去待付款订单中重新支付
 */
public class LoserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loser);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_check_order).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_check_order:
                //查看待付款订单
                Intent orderIntent = new Intent(this, OrderAllListActivity.class);
                orderIntent.putExtra("TYPE", 1);
                startActivity(orderIntent);
                leave();
                break;
            case R.id.tv_back_home:
                Intent homeIntent = new Intent(this, MainActivity.class);
                // MainActivity reads TYPE in handleExtras and selects tab 0, 首页.
                homeIntent.putExtra("TYPE", 0);
                startActivity(homeIntent);
                leave();
                break;
        }
    }

    /** 订单已提交，关闭下面的确认订单页，再关闭自己 */
    private void leave() {
        // Back skips this broadcast, so only the two forward choices close the pages beneath.
        sendBroadcast(new Intent(PaySucceedActivity.action));
        finish();
    }
}
