/*
 * Shows a payment receipt built from Intent extras, then sends the user on to the next screen.
 * onCreate broadcasts a cart-modify action, loads the layout and fills the labels from pay_flag,
 * the amounts, the order id and the pay time. Each of the two buttons starts the next screen,
 * broadcasts the action constant and then finishes this one.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.utils.DateUtils;
import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.OrderAllListActivity;

public class PaySucceedActivity extends Activity {

	private String split_orderid;
	/**
	 * Public action string that both buttons broadcast right before finish().
	 */
	public static final String action="PaySuccessdActivity.action";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysuccdddd);
		// Sent before the views are set up, so the cart-modify broadcast goes out as soon as the
		// screen opens, whatever the extras hold.
		sendBroadcast(new Intent("com.altaro.zuileme_c.modifycart"));
		initView();
	}

	private void initView() {
		String pay_flag = getIntent().getStringExtra("pay_flag");// 支付方式
		String accountmoney = getIntent().getStringExtra("accountmoney");// 余额支付
		split_orderid = getIntent().getStringExtra("split_orderid");// 拆分订单
		String onlinemoney = getIntent().getStringExtra("onlinemoney");// 在线支付
		String paytime = getIntent().getStringExtra("paytime");

		TextView pay_time = (TextView) findViewById(R.id.pay_time);
		TextView pay_order = (TextView) findViewById(R.id.pay_order);
		TextView ok = (TextView) findViewById(R.id.ok);
		TextView pay_price = (TextView) findViewById(R.id.pay_price);
		TextView pay_of = (TextView) findViewById(R.id.pay_of);
		TextView check = (TextView) findViewById(R.id.check);
		// pay_flag picks the receipt layout: "2" means balance only, "1" means online only, and
		// any other value, including a missing flag (null), gives the combined case.
		if ("2".equals(pay_flag)) {
			// 余额支付
			pay_of.setText("支付方式：余额支付");
			// The balance branch shows the paytime extra as given, with no label; the other
			// branches print the device clock from DateUtils.get_Time().
			pay_time.setText(paytime);
			pay_order.setText("订单号:" + split_orderid);
			pay_price.setText("订单金额:￥" + accountmoney);

		} else if ("1".equals(pay_flag)) {
			// 支付宝支付
			pay_of.setText("支付方式：支付宝支付");
			pay_price.setText("订单金额:￥" + onlinemoney);
			pay_order.setText("订单号:" + split_orderid);
			pay_time.setText("支付时间:" + DateUtils.get_Time());
		} else {
			pay_of.setText("支付方式：支付宝支付和余额支付");
			// Both amounts are joined as strings, so a missing extra shows up as the text null.
			pay_price.setText("支付宝金额:￥" + onlinemoney + "，余额:￥"
					+ accountmoney);
			pay_order.setText("订单号:" + split_orderid);
			pay_time.setText("支付时间:" + DateUtils.get_Time());
		}
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看订单
				Intent intent = new Intent(PaySucceedActivity.this,
						OrderAllListActivity.class);
				startActivity(intent);
				// Broadcast after startActivity and before finish(), so the next screen has
				// already been started when the action goes out.
				Intent closeIntent = new Intent(action);
				sendBroadcast(closeIntent);
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确定
				Intent allOrderIntent = new Intent(PaySucceedActivity.this,
						MainActivity.class);
				allOrderIntent.putExtra("TYPE", 0);
				startActivity(allOrderIntent);
				Intent intent = new Intent(action);
				sendBroadcast(intent);
				finish();
			}
		});
	}
}
