/*
 * Collects a recipient's name, phone and address for redeeming one points-mall item, and submits
 * the exchange. onCreate binds the views and then loads the item detail for the commodityId extra.
 * That detail is used to display the name and price and to keep the price in priceStr; the
 * listeners are attached last. The submit button checks the three fields in order, stopping with a
 * toast at the first failure, then passes them with priceStr to sendOrder, which sends them along
 * with the stored token. A result of "0" opens a success dialog leading to
 * CommodityOrderListActivity, and any other non-empty result opens a balance-shortage dialog.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.home.CreditsOrderBean;
import com.bean.home.IntegralMallListBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DialogUtils;
import com.renbera.utils.Validator;

import java.util.HashMap;

public class CommodityOrderActivity extends Activity{

	ImageView commodityBack;
	TextView tv_title, commodityPrice, commodityName;
	EditText phone, username, address;
	Button commodityOrder;
	/**
	 * Parsed detail response, set when the request returns.
	 */
	private IntegralMallListBean listBean;
	/**
	 * Set only by a successful detail response; the submit button passes whatever this field holds
	 * at click time.
	 */
	private String priceStr;
	/**
	 * Reassigned for each exchange response, and the dialog click listeners read the field, so
	 * they act on the most recently created dialog.
	 */
	private Dialog noticeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_order);
		initView();
		initData();
		setListener();
	}

	/**
	 * 获取商品信息
	 */
	private void initData() {
		String commodityId = getIntent().getStringExtra("commodityId");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commodityId", commodityId);

		System.out.println("appintegralmall/getCommodityDetail++++++before +++++++++++ commodityId = " + commodityId);

		MyVolleyStringRequest.getGet(this, "http://203.0.113.10:8090/easy/appintegralmall/getCommodityDetail?commodityId=" + commodityId, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("appintegralmall/getCommodityDetail ++++++ " + response);
				listBean = JSONUtils.parseJsonToBean(response, IntegralMallListBean.class);
				// As on the detail screen, only the first element of data is used, and any
				// non-zero result leaves the name and price unset.
				if (listBean.result == 0) {
					// Kept as a string because the order params map holds strings; for example,
					// price 100 becomes "100".
					priceStr = String.valueOf(listBean.data.get(0).price);
					commodityName.setText(listBean.data.get(0).name);
					commodityPrice.setText(listBean.data.get(0).price + " 积分");

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++" + error.toString());
			}
		});
	}

	/**
	 * 提交订单
     */
	private void sendOrder(String usernameStr , String phoneStr, String addressStr, String priceStr){
		// The token is read from shared preferences under "TOKEN", with "" when none is stored;
		// the commodity id is read again from the Intent rather than from a field.
		String token = SharedPreferencesHelper.getString("TOKEN", "");
		String commodityId = getIntent().getStringExtra("commodityId");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// The exchange endpoint takes the id under the lowercase key commodityid, unlike the
		// commodityId query key of the detail request.
		params.put("commodityid", commodityId);
		params.put("username", usernameStr);
		params.put("phone", phoneStr);
		params.put("address", addressStr);
		params.put("price", priceStr);

		// Sends the whole params map to the exchange endpoint; the response is parsed into
		// CreditsOrderBean, whose result is a string here.
		MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/creditsexchange/getExchange", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.i("response---", s);
				System.out.println("app/creditsexchange/getExchange ++++++ response +++++++++++++++++" + s);
				CreditsOrderBean ordeBean = JSONUtils.parseJsonToBean(s, CreditsOrderBean.class);
				// A null or empty result shows no dialog at all; "0" means success, and any other
				// value is reported as a points shortage.
				if(ordeBean.result  != null && !"".equals(ordeBean.result)){
					if(ordeBean.result.equals("0")){
						//提交成功
						noticeDialog = DialogUtils.createGlobleDialogA(CommodityOrderActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
									case R.id.btn_cancel:
										noticeDialog.dismiss();
										break;
									case R.id.btn_sure:
										noticeDialog.dismiss();
										Intent intent = new Intent(CommodityOrderActivity.this,CommodityOrderListActivity.class);
										startActivity(intent);
										// Finishing after starting the list means Back from the
										// list skips this form.
										finish();
										break;

								}
							}
						}, "积分兑换成功");
						// As on the detail screen, only the confirm button is shown, widened to
						// 150 pixels before show().
						noticeDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
						noticeDialog.findViewById(R.id.btn_sure).getLayoutParams().width = 150;
						noticeDialog.show();
					} else {
						//积分余额不足
						noticeDialog = DialogUtils.createGlobleDialogA(CommodityOrderActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
									case R.id.btn_cancel:
										noticeDialog.dismiss();
										break;
									case R.id.btn_sure:
										// Only dismisses, so the user stays on the form and can
										// edit or leave.
										noticeDialog.dismiss();
										break;

								}
							}
						}, "积分余额不足");
						noticeDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
						noticeDialog.findViewById(R.id.btn_sure).getLayoutParams().width = 150;
						noticeDialog.show();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++" + error.toString());
			}
		});
	}

	private void initView() {
		commodityBack = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.t_middle);
		commodityName = (TextView) findViewById(R.id.tv_commodity_order_name);
		commodityPrice = (TextView) findViewById(R.id.tv_commodity_order_price);
		username = (EditText) findViewById(R.id.et_commodity_username);
		phone = (EditText) findViewById(R.id.et_commodity_phone);
		address = (EditText) findViewById(R.id.et_commodity_address);
		commodityOrder = (Button) findViewById(R.id.bt_commodity_order_go);

		tv_title.setText("提交收货地址");
	}

	private void setListener() {
		commodityBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		commodityOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String usernameStr = username.getText().toString();
				// Trimming makes a name of only spaces count as empty.
				if(usernameStr == null || usernameStr.trim().length() == 0){
					Toast.makeText(CommodityOrderActivity.this, "请输入收货人姓名", Toast.LENGTH_LONG).show();
				} else {
					String phoneStr = phone.getText().toString();
					// Any phone value that Validator.isMobile rejects stops the submit here.
					if(!Validator.isMobile(phoneStr)){
						Toast.makeText(CommodityOrderActivity.this, "请输入正确的收货人联系电话", Toast.LENGTH_LONG).show();
					} else {
						String addressStr = address.getText().toString();
						if(addressStr == null || addressStr.trim().length() == 0){
							Toast.makeText(CommodityOrderActivity.this, "请输入收货地址", Toast.LENGTH_LONG).show();
						} else {
							// Reached only when all three fields have passed, in the order name,
							// phone, address.
							sendOrder(usernameStr, phoneStr, addressStr, priceStr);
						}
					}
				}
			}
		});
	}
}
