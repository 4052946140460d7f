/*
 * Shows the points mall as a two-column paged grid of gifts, plus the user's current points.
 * requestData fetches one page at a time and hands it to the base class through dataBeanList,
 * totalPages and a handler message. loadHeadImage refreshes creditsBalance on every resume and
 * pull-to-refresh. Tapping a gift passes its commodityId and the latest creditsBalance to
 * CommodityActivity; the title bar's right text opens the exchange records.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.adapter.home.SmartGridViewAdapter;
import com.bean.home.IntegralMallListBean;
import com.bean.home.UserScoreBean;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.UrlConfig;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城: 礼品列表和我的积分, 礼品 → CommodityActivity(commodityId, creditsBalance), 兑换记录 → CommodityOrderListActivity
 */
public class SmartActivity extends BaseLoadMoreActivity<IntegralMallListBean.DataBean> {

	private TextView tv_score;
	/** 可用积分, CommodityActivity 用 Integer.parseInt 读取 */
	private String creditsBalance = "0";

	@Override
	public void notifyDataSetChanged() {
		// Notifies the LRecyclerViewAdapter wrapper rather than adapter, since the wrapper is what
		// the RecyclerView holds.
		lRecyclerViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void addItems(ArrayList<IntegralMallListBean.DataBean> list) {
		// Appends to the adapter's list, so earlier pages are kept.
		adapter.addAll(list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isAlive is set before the first request is sent.
		isAlive = true;
		setContentView(R.layout.activity_smart);
		initView();
		// Loads the first page with the current pageNumber and pageSize. The score is fetched by
		// onResume, which always follows onCreate.
		requestData(pageNumber, pageSize);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadHeadImage();
	}

	private void initView() {
		((TextView) findViewById(R.id.t_middle)).setText("积分商城");
		TextView tv_record = (TextView) findViewById(R.id.t_right);
		tv_record.setText("兑换记录");
		tv_record.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_score = (TextView) findViewById(R.id.tv_smart_score);
		empty_view = findViewById(R.id.empty_view);

		mLRecyclerView = (LRecyclerView) findViewById(R.id.lv_smart);
		adapter = new SmartGridViewAdapter(this);
		lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		// The lookup gets the same span count, 2, as the manager.
		manager.setSpanSizeLookup(new HeaderSpanSizeLookup(lRecyclerViewAdapter, 2));
		mLRecyclerView.setLayoutManager(manager);
		mLRecyclerView.setAdapter(lRecyclerViewAdapter);

		lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(SmartActivity.this, CommodityActivity.class);
				// position indexes the adapter's gift list directly.
				intent.putExtra("commodityId", adapter.getDataList().get(position).commodityId);
				intent.putExtra("creditsBalance", creditsBalance);
				toActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, int position) {
			}
		});

		mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onRefresh() {
				RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
				// A refresh clears the pending list, sets isRefresh and restarts from page 1, and
				// reloads the score as well.
				dataBeanList.clear();
				isRefresh = true;
				pageNumber = 1;
				loadHeadImage();
				requestData(pageNumber, pageSize);
			}

			@Override
			public void onScrollUp() {
			}

			@Override
			public void onScrollDown() {
			}

			@Override
			public void onBottom() {
				// Ignores the bottom callback while a page is already loading, so one scroll can't
				// request the same page twice.
				if (RecyclerViewStateUtils.getFooterViewState(mLRecyclerView) == LoadingFooter.State.Loading) {
					return;
				}
				// With totalPages 3, pages 2 and 3 are requested in turn; at page 3 the footer
				// switches to TheEnd instead.
				if (pageNumber < totalPages) {
					pageNumber++;
					RecyclerViewStateUtils.setFooterViewState(SmartActivity.this, mLRecyclerView, pageSize, LoadingFooter.State.Loading, null);
					requestData(pageNumber, pageSize);
				} else {
					RecyclerViewStateUtils.setFooterViewState(SmartActivity.this, mLRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
				}
			}

			@Override
			public void onScrolled(int distanceX, int distanceY) {
			}

			@Override
			public void onScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 礼品列表
	 */
	@Override
	public void requestData(int pageNumber, int pageSize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", SharedPreferencesHelper.getString("TOKEN", ""));
		map.put("pageNumber", String.valueOf(pageNumber));
		map.put("pageSize", String.valueOf(pageSize));
		MyVolleyStringRequest.getRequestString(getApplicationContext(), UrlConfig.INTEGRALMALL_URL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				IntegralMallListBean bean = JSONUtils.parseJsonToBean(s, IntegralMallListBean.class);
				// Only result 0 with data updates the paging state; a non-zero result sends no
				// handler message at all.
				if (bean != null && bean.result == 0 && bean.data != null) {
					totalPages = bean.totalPages;
					dataBeanList = bean.data;
					mHandler.sendEmptyMessage(-1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A network error sends message -3 instead of -1.
				mHandler.sendEmptyMessage(-3);
			}
		});
	}

	/**
	 * 我的积分 (data[0].score)
	 */
	@Override
	public void loadHeadImage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", SharedPreferencesHelper.getString("TOKEN", ""));
		MyVolleyStringRequest.getRequestString(getApplicationContext(), UrlConfig.GETUSERSSCORE, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				UserScoreBean bean = JSONUtils.parseJsonToBean(s, UserScoreBean.class);
				// The first data element is checked to be a Map, and its score to be a Number, so
				// a response of any other shape is skipped.
				if (bean != null && bean.result == 0 && bean.data != null && !bean.data.isEmpty()
						&& bean.data.get(0) instanceof Map) {
					Object score = ((Map<?, ?>) bean.data.get(0)).get("score");
					if (score instanceof Number) {
						// intValue turns a JSON number such as 120.0 into 120, so
						// CommodityActivity's Integer.parseInt never sees a decimal point. On any
						// failure, including network errors, the previous value stays, which
						// starts as 0.
						creditsBalance = String.valueOf(((Number) score).intValue());
						tv_score.setText(creditsBalance);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.t_right:
				toActivity(new Intent(SmartActivity.this, CommodityOrderListActivity.class));
				break;
		}
	}
}
