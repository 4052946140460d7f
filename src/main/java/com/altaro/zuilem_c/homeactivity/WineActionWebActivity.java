/*
 * Shows an H5 page in a WebView with JavaScript enabled, titled by the title extra.
 */
package com.altaro.zuilem_c.homeactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

/**
 * 广告、活动的H5页面: extra "url" 为页面地址, "title" 为标题
 */
public class WineActionWebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wine_action_web);

		TextView title = (TextView) findViewById(R.id.t_middle);
		String titleStr = getIntent().getStringExtra("title");
		// An empty or missing title falls back to the default text.
		title.setText(TextUtils.isEmpty(titleStr) ? "活动详情" : titleStr);
		findViewById(R.id.iv_back).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.wv_wine_action);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// With no url, the WebView stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key walks the page history first and leaves the screen only when there
		// is none; the title-bar back icon always finishes at once.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}
}
