/*
 * Pages through the user's points exchange records in an LRecyclerView, using the paging fields
 * and mHandler inherited from BaseLoadMoreActivity. requestData sends the token, pageNumber and
 * pageSize. A response with result "0" stores totalPages and that page's items in dataBeanList and
 * sends message -1, while a network error sends -3. Pull-to-refresh clears the list and returns to
 * page 1 with isRefresh set, and reaching the bottom asks for the next page only while pageNumber
 * is below totalPages. Tapping a row opens OrderDetailActivity with that row's record.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.CommodityAdapter;
import com.bean.home.CreditsOrderListBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;
import com.altaro.zuilem_c.myactivity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CommodityOrderListActivity extends BaseLoadMoreActivity<CreditsOrderListBean.DataBean> {

	private ImageView iv_back;
	private TextView tv_title;

	@Override
	public void notifyDataSetChanged() {
		// Notifies the wrapper adapter, because that wrapper is the one set on the RecyclerView.
		lRecyclerViewAdapter.notifyDataSetChanged();
	}
	@Override
	public void addItems(ArrayList<CreditsOrderListBean.DataBean> list) {
		// Appends the page's items to the inner adapter's data list.
		adapter.addAll(list);
	}
	@Override
	public void loadHeadImage() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_order_list);
		initView();
		// The first request uses the inherited starting values of pageNumber and pageSize.
		requestData(pageNumber,pageSize);
	}

	@Override
	public void requestData(int pageNumber, int pageSize) {
		// The token comes from shared preferences under "TOKEN", with "" when none is stored.
		final String token = SharedPreferencesHelper.getString("TOKEN","");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("pageSize", String.valueOf(pageSize));

		System.out.println("app/creditsexchange/exchangeList +++++++++++++++++ request");
		MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/creditsexchange/exchangeList", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				System.out.println("app/creditsexchange/exchangeList +++++++++++++++++ response = "  + s);
				CreditsOrderListBean bean = JSONUtils.parseJsonToBean(s,CreditsOrderListBean.class);
				// A null bean, or an empty or non-"0" result, sends no handler message.
				if(bean != null){
					// totalPages is stored before the result check, so it updates even when the
					// result is not "0".
					totalPages = bean.totalPages;
					String code = bean.result;
					if(!TextUtils.isEmpty(code)){
						if(code.equals("0")){
							// Replaces the reference with this page's data rather than appending
							// to it; message -1 hands it to the handler.
							dataBeanList = bean.data;
							mHandler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++" + error.toString());
				// Message -3 reports the network failure to the inherited handler.
				mHandler.sendEmptyMessage(-3);
			}
		});
	}

	private void initView() {
		mLRecyclerView = (LRecyclerView) findViewById(R.id.lv_commodity_order_list);
		empty_view = findViewById(R.id.empty_view);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.t_middle);
		tv_title.setText("兑奖记录");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		adapter = new CommodityAdapter(this);
		lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

		mLRecyclerView.setAdapter(lRecyclerViewAdapter);
		mLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

		lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
				// The extra is the record at the tapped position in the inner adapter's list, so
				// putExtra needs DataBean to be Serializable or Parcelable.
				intent.putExtra("dataBean", adapter.getDataList().get(position));
				intent.putExtra("type",0);
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

		mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onRefresh() {
				// Resets the footer to Normal so an earlier TheEnd or Loading state does not
				// outlast the refresh.
				RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
				// Clears the old records, marks the load as a refresh, and restarts from page 1.
				dataBeanList.clear();
				isRefresh = true;
				pageNumber = 1;
				requestData(pageNumber,pageSize);
			}

			@Override
			public void onScrollUp() {
			}

			@Override
			public void onScrollDown() {

			}

			@Override
			public void onScrolled(int distanceX, int distanceY) {

			}

			@Override
			public void onScrollStateChanged(int state) {

			}

			@Override
			public void onBottom() {
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
				// While a page is loading, further bottom events are ignored so the same page is
				// not requested twice.
				if (state == LoadingFooter.State.Loading) {
					Log.d("OrderAllListActivity", "the state is Loading, just wait..");
					return;
				}

				// Example: with totalPages 3, pageNumber 2 becomes 3 and page 3 is requested; at
				// pageNumber 3 the footer switches to TheEnd, and a totalPages of 0 or 1 shows
				// TheEnd on the first bottom event.
				if (pageNumber < totalPages) {
					pageNumber ++;
					// loading more
					RecyclerViewStateUtils.setFooterViewState(CommodityOrderListActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
					requestData(pageNumber,pageSize);
				} else {
					//the end
					RecyclerViewStateUtils.setFooterViewState(CommodityOrderListActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
				}
			}
		});

	}
}
