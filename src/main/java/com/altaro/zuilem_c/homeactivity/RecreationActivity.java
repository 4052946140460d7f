/*
 * Builds an entertainment screen: a title bar and a ListView whose header holds a ViewPager and
 * three tiles. onCreate runs initView, initTitle and then requestData, and this order matters
 * because each step uses fields set by the one before. requestData fetches adverts over HTTP with
 * a siteCode parameter, parses the JSON into a LedBean and hands it to the pager adapter. Clicks
 * on the back button and the third tile go through the shared onClick.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.RecreationAdapter;
import com.adapter.RecreationPagerAdapter;
import com.bean.LedBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class RecreationActivity extends Activity implements View.OnClickListener {

	private LinearLayout win;
	private LinearLayout egg;
	private LinearLayout joke;
	private ListView listview;
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recreation);
		// initView must run first: initTitle calls listview.addHeaderView, and listview stays null
		// until initView assigns it.
		initView();
		initTitle();
		// Requested last because the response callback sets the adapter on viewpager, which
		// initTitle assigns.
		requestData();
	}

	private void requestData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("siteCode", "YL_001");
		MyVolleyStringRequest.getRequestString(this,
				"http://203.0.113.10:8090/easy/appadv/getAdvs", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("请求成功++++++" + response);
						LedBean ledBean = JSONUtils.parseJsonToBean(response,
								LedBean.class);
						RecreationPagerAdapter pageradapter = new RecreationPagerAdapter(
								RecreationActivity.this, ledBean);
						// Until a response arrives the pager has no adapter. On error only a log
						// line is printed, so the pager stays empty.
						viewpager.setAdapter(pageradapter);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++" + error.toString());
					}
				});
	}

	private void initTitle() {
		View view_title = View.inflate(this, R.layout.recreation_title, null);
		win = (LinearLayout) view_title.findViewById(R.id.linearlayout_one);
		egg = (LinearLayout) view_title.findViewById(R.id.linearlayout_two);
		joke = (LinearLayout) view_title.findViewById(R.id.linearlayout_three);
		viewpager = (ViewPager) view_title
				.findViewById(R.id.recreation_viewPager);
		// The header is added before setAdapter, because on older Android versions ListView
		// rejects addHeaderView once an adapter is set.
		listview.addHeaderView(view_title);
		// Only the third tile is wired to onClick here.
		joke.setOnClickListener(this);
		
		RecreationAdapter adapter = new RecreationAdapter(this);
		listview.setAdapter(adapter);
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.iv_back);
		TextView t_midle = (TextView) findViewById(R.id.t_middle);
		t_midle.setText("娱乐");
		back.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.recreation_listview);
	}

	@Override
	public void onClick(View v) {
		// Both handled ids reach this method because initView and initTitle register this activity
		// as their listener; any other id falls through.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.linearlayout_three:
			startActivity(new Intent(this, JokeActivity.class));
			break;
		}
	}
}
