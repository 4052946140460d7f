/*
 * Activity description screen: on create it sets the header and back button, then requests the
 * description with TYPE 1 and renders it. The response is parsed into RestMoneryRuleDetailBean.
 * The title and HTML content are applied only when result is the string "0", and each is skipped
 * if null, so a failed or partial response leaves the screen blank.
 */
package com.altaro.zuilem_c.homeactivity;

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

public class ActiveIntroduceActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the rule-detail layout, whose tv_content view is a WebView.
		setContentView(R.layout.activity_restmonery_rule_detail);

		initView();
		initData();
	}


    private void initView() {
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		mWebView=findViewById(R.id.tv_content);

		TextView tv_middle=findViewById(R.id.t_middle);
		tv_middle.setText("活动说明");

		// Back clicks go to onClick, which finishes the screen.
		iv_back.setOnClickListener(this);

	}

	private void initData() {
		 getIntent().getStringExtra("rule_id");
		loadRuleDetail();
	}

	/**
	 * 加载活动说明
	 */
	private void loadRuleDetail() {
		SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		// TYPE is the only parameter sent; no token is included.
		map.put("TYPE", "1");
		MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/getDescription", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				System.out.println("请求成功++++++账户余额规则说明详情:"+ s);
				RestMoneryRuleDetailBean resultBean = JSONUtils.parseJsonToBean(s, RestMoneryRuleDetailBean.class);
				if (resultBean!=null){
					String result = resultBean.result;
					RestMoneryRuleDetailBean.DataBean ruleData = resultBean.data;
					if (result!=null&&result.equals("0")) {
						if (ruleData!=null){
							if (ruleData.TITLE!=null){
								tv_title.setText(resultBean.data.TITLE);
							}
							if(ruleData.CONTENT!=null){
								// With a null base URL, loadData renders the HTML string directly,
								// and the charset in the MIME type keeps non-ASCII text readable.
								mWebView.loadData(resultBean.data.CONTENT, "text/html; charset=UTF-8", null);
							}
						}
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failure is only logged, and the title and content stay empty.
				System.out.println("请求失败++++++账户余额规则说明详情:"+ error.toString());
			}
		});
	}



    @Override
    public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
    }

   
}
