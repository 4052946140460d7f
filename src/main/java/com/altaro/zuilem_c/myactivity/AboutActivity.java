/*
 * Shows the about page. It sets the header title, requests the about content with an empty
 * parameter map, and renders the returned HTML in a WebView. The back icon closes the screen.
 */
package com.altaro.zuilem_c.myactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.mine.AboutBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

/**
 * Passes itself to setOnClickListener, so BaseActivity has to provide the View.OnClickListener
 * type that onClick overrides.
 */
public class AboutActivity extends BaseActivity {
	private TextView t_middle, tv_title, tv_content;
	private ImageView iv_back;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initData();
	}

	/**
	 *初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		t_middle = (TextView) findViewById(R.id.t_middle);
		t_middle.setText("关于我们");
		webView = (WebView) findViewById(R.id.about_webView);
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		// 加载关于数据
		loadAboutData();
	}

	/**
	 * 加载关于数据
	 */
	private void loadAboutData() {
		SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		// Uses the application context rather than the activity for the request.
		MyVolleyStringRequest.getRequestString(getApplicationContext(),
				"http://203.0.113.10:8090/easy/app/ordinaryuser/getAbout", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("请求成功++++++关于:" + response);
						AboutBean bean = JSONUtils.parseJsonToBean(
								response, AboutBean.class);
						if (bean != null) {
							String code = bean.result;
							// Only result "0" goes on. The HTML is loaded only when both TITLE and
							// CONTENT are non-null, although only CONTENT is shown, with a null
							// base URL.
							if (code != null && code.equals("0")) {
								if (bean.data.TITLE != null
										&& bean.data.CONTENT != null) {
									webView.loadDataWithBaseURL(null,
											bean.data.CONTENT, "text/html",
											"UTF-8", null);
								}
								// The layout settings are applied only on the success path, after
								// loadDataWithBaseURL has been called.
								WebSettings settings = webView.getSettings();
								settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
								settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++关于:" + error.toString());
					}
				});
	}

	/**
	 * Only iv_back is handled, and it closes the screen.
	 */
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
