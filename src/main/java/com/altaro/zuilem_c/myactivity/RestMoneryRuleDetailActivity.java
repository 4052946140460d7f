/*
 * Fetches one rule's title and HTML body from the server, using the id passed in the "rule_id"
 * extra, and shows them on this screen. initView runs before initData because the asynchronous
 * response callback writes into the views it binds. The title goes into a TextView and the body is
 * rendered by a WebView.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.mine.RestMoneryRuleDetailBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

public class RestMoneryRuleDetailActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restmonery_rule_detail);
		initView();
		initData();
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The view with id tv_content is a WebView, so the rule body is rendered as HTML rather
		// than set as plain text.
		mWebView = (WebView) findViewById(R.id.tv_content);
		
		// t_middle is the header bar title and keeps a fixed label. tv_title receives the rule's
		// own title from the server.
		TextView title = (TextView) findViewById(R.id.t_middle);
		title.setText("规则说明");
		iv_back.setOnClickListener(this);
	}
	private void initData() {
		Intent intent = getIntent();
		String rule_id = intent.getStringExtra("rule_id");
		loadRuleDetail(rule_id);
	}

	private void loadRuleDetail(String rule_id) {
		SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		// With a null id, the request still goes out, but with an empty parameter map.
		if (rule_id!=null) {
			map.put("RULE_ID", rule_id);
		}
		MyVolleyStringRequest.getRequestString(getApplicationContext(),
				"http://203.0.113.1:8090/easy/app/ordinaryuser/getRuleDetail", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("请求成功++++++账户余额规则说明详情:" + response);
						RestMoneryRuleDetailBean bean = JSONUtils
								.parseJsonToBean(response,
										RestMoneryRuleDetailBean.class);
						if (bean != null) {
							String result = bean.result;
							RestMoneryRuleDetailBean.DataBean dataBean = bean.data;
							if (result != null) {
								// Only result "0" counts as success. Any other code, a null bean
								// or a null data block leaves the screen blank and shows no
								// message.
								if (result.equals("0")) {
									if (dataBean != null) {
										if (dataBean.TITLE!=null) {
											tv_title
											.setText(bean.data.TITLE);
										}
										if (dataBean.CONTENT!=null) {
											// The charset in the MIME type string tells the
											// WebView how to decode the HTML text it is given.
											mWebView.loadData(bean.data.CONTENT, "text/html; charset=UTF-8", null);
										}
									}
								}
							}

						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request is only printed to standard output, and the user sees
						// no feedback.
						System.out.println("请求失败++++++账户余额规则说明详情:" + error.toString());

					}
				});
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
