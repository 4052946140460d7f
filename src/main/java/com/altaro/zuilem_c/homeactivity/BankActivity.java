/*
 * Shows an empty page titled 银行. Its only action is the back arrow, which finishes the activity,
 * and the activity itself listens for that click.
 */
package com.altaro.zuilem_c.homeactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

/**
 * 首页入口 4 (网格只显示 0..3, 未开放): 只有标题的空页面
 */
public class BankActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		((TextView) findViewById(R.id.t_middle)).setText("银行");
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
