/*
 * Shows the screen for an empty shopping cart. The back icon closes it. The go-shopping button
 * opens MainActivity with extra TYPE set to 0, then finishes this screen so it is not left on the
 * back stack.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

/**
 * 购物车为空时显示的页面
 */
public class NotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not);
        // Both clicks go to onClick below, which tells them apart by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_go_shopping).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_shopping:
                //去首页逛逛
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("TYPE", 0);
                startActivity(intent);
                finish();
                break;
        }
    }
}
