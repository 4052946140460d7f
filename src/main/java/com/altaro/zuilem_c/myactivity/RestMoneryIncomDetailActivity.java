/*
 * Shows one balance record that arrives as a Serializable extra under the key "bean". onCreate
 * inflates the layout, initView binds the views and sets the header, and initData copies the
 * record's fields into them.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.mine.RestMoneryDetailBean;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

public class RestMoneryIncomDetailActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_monery;
	private TextView tv_type;
	private TextView tv_time;
	private TextView tv_orderNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restmoneryincomdetail);
		initView();
		initData();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.t_middle);
		tv_monery = (TextView) findViewById(R.id.tv_monery);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
		// The activity itself handles the click, and onClick finishes the screen when the back
		// icon is pressed.
		iv_back.setOnClickListener(this);
		tv_title.setText("收支详情");
	}
	private void initData() {
		Intent intent = getIntent();
		// If no "bean" extra is present, dataBean is null and every field keeps its layout
		// default.
		RestMoneryDetailBean.DataBean dataBean = (RestMoneryDetailBean.DataBean) intent.getSerializableExtra("bean");
		if (dataBean!=null) {
			String type;
			// When income_type is null, neither the amount nor the type label is written.
			if (dataBean.income_type!=null) {
				// Only "0" counts as income and gets a "+" prefix. Any other value is treated as
				// an expense, so type "1" with amount 20 shows "-20".
				if (dataBean.income_type.equals("0")) {
					type = "在线收入";
					tv_monery.setText("+"+dataBean.income_num);
				} else {
					type = "在线支出";
					tv_monery.setText("-"+dataBean.income_num);
				}
				tv_type.setText(type);
			}
			if (dataBean.income_date!=null) {
				tv_time.setText(dataBean.income_date);
			}
			if (dataBean.income_order!=null) {
				tv_orderNo.setText(dataBean.income_order);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}
}
