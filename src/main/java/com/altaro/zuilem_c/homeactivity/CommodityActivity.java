/*
 * Shows one points-mall item, fetched by the commodityId extra, and lets the user go on to order
 * it only if the creditsBalance extra covers its price. onCreate binds the views first, then reads
 * the balance, then starts the detail request. The response stores the parsed bean in listBean and
 * fills in the name, price, image and HTML introduction. The order button reads that same
 * listBean, so it does nothing until a response with result 0 has arrived. A short balance opens a
 * one-button notice dialog; otherwise CommodityOrderActivity starts with the same commodityId.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.home.IntegralMallListBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;

public class CommodityActivity extends Activity {
	WebView webView;
	ImageView commodityBack,commodityImage;
	TextView tv_title,commodityName,commodityPrice;
	Button commodityOrder;
	/**
	 * Null until the detail response arrives; the order button handler reads it to compare the
	 * price with the balance.
	 */
	private IntegralMallListBean listBean;
	private Dialog noticeDialog;
	/**
	 * Both come from Intent string extras; creditsBalance stays a string until the order button
	 * parses it.
	 */
	String commodityId,creditsBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity);
		initView();
		creditsBalance = getIntent().getStringExtra("creditsBalance");
		initData();
	}
	private void initData(){
		commodityId = getIntent().getStringExtra("commodityId");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commodityId", commodityId);

		System.out.println("appintegralmall/getCommodityDetail++++++before +++++++++++ commodityId = " + commodityId);
		// The id travels in the GET query string, and the callbacks below run after onCreate has
		// returned.
		MyVolleyStringRequest.getGet(this, "http://203.0.113.10:8090/easy/appintegralmall/getCommodityDetail?commodityId=" + commodityId, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("appintegralmall/getCommodityDetail ++++++ " + response);
				listBean = JSONUtils.parseJsonToBean(response, IntegralMallListBean.class);
				// Result 0 marks success, and only the first element of data is treated as the
				// item; any other result leaves the views as the layout set them.
				if(listBean.result == 0){
					commodityName.setText(listBean.data.get(0).name);
					commodityPrice.setText(listBean.data.get(0).price + " 积分");
					System.out.println("appintegralmall/getCommodityDetail ++++++ "+ listBean.data.get(0).price);

					commodityImage.setScaleType(ImageView.ScaleType.FIT_XY);
					// picPath is relative, so it is appended to the server base path;
					// home_center_banner is the default image passed to the loader.
					ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + listBean.data.get(0).picPath,
							commodityImage, R.mipmap.home_center_banner);

					// JavaScript and single-column layout are set before loading so the
					// introduction HTML renders to the screen width.
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					webView.getSettings().setLoadWithOverviewMode(true);
					// With a null base URL the introduction is loaded as a standalone HTML string.
					webView.loadDataWithBaseURL(null, listBean.data.get(0).introduction, "text/html", "UTF-8",null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++" + error.toString());
			}
		});
	}
	private void initView(){
		commodityBack = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.t_middle);
		tv_title.setText("商品详情");
		commodityImage = (ImageView) findViewById(R.id.iv_commodity_image);
		commodityName = (TextView) findViewById(R.id.tv_commodity_name);
		commodityPrice = (TextView) findViewById(R.id.tv_commodit_price);
		webView = (WebView) findViewById(R.id.wv_commodity);
		commodityOrder = (Button) findViewById(R.id.bt_commodity_order);

		commodityBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		commodityOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns quietly until a successful detail response has been stored.
				if (listBean == null || listBean.result != 0) {
					return;//详情未加载
				}
				int balance = Integer.parseInt(creditsBalance);//可用积分
				int itemPrice = listBean.data.get(0).price;
				// Example: balance 80 against price 100 opens the dialog, while balance 100
				// against price 100 proceeds, because equal credit is enough.
				if(balance < itemPrice){
					show_Dialog();
				} else {
					Intent intent = new Intent(CommodityActivity.this,CommodityOrderActivity.class);
					intent.putExtra("commodityId",commodityId);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Builds and shows the shortage notice; its confirm button dismisses the dialog and finishes
	 * this screen as well.
	 */
	private void show_Dialog() {
		noticeDialog = DialogUtils.createGlobleDialogA(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.btn_cancel:
						noticeDialog.dismiss();
						break;
					case R.id.btn_sure:
						noticeDialog.dismiss();
						finish();
						break;

				}
			}
		}, "积分余额不足");
		// Cancel is hidden, so confirm is the only way out of the dialog.
		noticeDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		// The width is in pixels and is set before show(), so the first layout already uses it.
		noticeDialog.findViewById(R.id.btn_sure).getLayoutParams().width = 150;
		noticeDialog.show();
	}
}
