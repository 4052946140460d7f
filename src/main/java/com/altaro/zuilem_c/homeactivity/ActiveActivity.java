/*
 * Loads a paged list of activities from the server, with pull-to-refresh and load-more. onCreate
 * builds the views and starts the refresh indicator. That fires onRefresh, which resets pageIndex
 * to 1 and calls requestActiveData. onBottom increments pageIndex and calls the same request while
 * fewer items are held than the server's reported total. The response handler reads isRefreshing
 * to decide whether to clear listItemDatas before appending, so a refresh replaces the list and a
 * load-more extends it. Tapping an item opens its web page, and the header buttons open the coupon
 * centre and the activity description screen.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.adapter.home.ActivitiesListAdapter;
import com.bean.home.HomeActiviesDataWrapper;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.SharedPreferUtils;
import com.altaro.zuilem_c.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动大厅
 */
public class ActiveActivity extends BaseActivity {
    /**
     * Sent as pageSize with each request, and passed to the footer helper when it shows Loading or
     * TheEnd.
     */
    private final static int PAGE_CAPACITY = 10;

    private TextView headTitle;
    private View navBack;
    private TextView gotoGetCoupon;

    private TextView tv_introduce;

    private LRecyclerView activitiesListView;
    private ActivitiesListAdapter adapter;

    /**
     * 1-based page number sent with each request: set to 1 on refresh, incremented on load-more,
     * then replaced by the page number the server reports.
     */
    private int pageIndex = 1;
    /**
     * Last parsed response, null until the first success; onBottom does nothing while it is null,
     * because its total is needed to know whether more pages exist.
     */
    private HomeActiviesDataWrapper currPageDataWrapper;
    /**
     * Backing list shared with ActivitiesListAdapter and read by the item click listener, so a
     * click position indexes this list directly.
     */
    private List<HomeActiviesDataWrapper.DataBean> listItemDatas = new ArrayList<>();
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * True while a pull-to-refresh request is outstanding; it tells the response handler to end
     * the refresh animation and drop the old items.
     */
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        setContentView(R.layout.activity_active);
        initViews();

        // Showing the refresh indicator is what triggers the first load, through the onRefresh
        // callback set in initViews.
        activitiesListView.setRefreshing(true);
    }

    private void initViews() {
        headTitle = (TextView) findViewById(R.id.t_middle);
        headTitle.setText("活动大厅");
        navBack = findViewById(R.id.back_part);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gotoGetCoupon = (TextView) findViewById(R.id.goto_get_coupon);
        gotoGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActiveActivity.this,ActiveCouponActivity.class);
                startActivity(intent);
            }
        });


        tv_introduce = (TextView) findViewById(R.id.t_right);
        tv_introduce.setText("活动说明");
        tv_introduce.setTextColor(getResources().getColor(R.color.gray));
        // Handled by this class's onClick, which opens the description screen.
        tv_introduce.setOnClickListener(this);

        activitiesListView = (LRecyclerView) findViewById(R.id.activities_list);
        adapter = new ActivitiesListAdapter(ActiveActivity.this,listItemDatas);
        // The wrapper adds LRecyclerView's header and footer around the item adapter, so both
        // adapters are notified whenever the data changes.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        activitiesListView.setAdapter(lRecyclerViewAdapter);

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转h5界面
                Intent intent = new Intent(getApplicationContext(), WineActionWebActivity.class);
                // The item's subtitle and Android URL reach the web screen under the keys title
                // and url.
                intent.putExtra("title", listItemDatas.get(position).SUBTITLE);
                intent.putExtra("url", listItemDatas.get(position).ANDROID_URL);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this);
        builder.setColor(getResources().getColor(R.color.transparent));
        // A transparent 16dp divider serves only as spacing between rows.
        builder.setHeight(DensityUtil.dp2px(ActiveActivity.this, 16));
        activitiesListView.addItemDecoration(builder.build());
        activitiesListView.setLayoutManager(new LinearLayoutManager(ActiveActivity.this));
        activitiesListView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                isRefreshing = true;
                requestActiveData();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onBottom() {
                Log.e("aaa","bottom");
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(activitiesListView);
                // Ignores the bottom while a load-more is in flight or before any page has
                // arrived, so duplicate requests are not sent.
                if (state == LoadingFooter.State.Loading || currPageDataWrapper == null) {
                    return;
                }
                // Example: a total of 25 with 20 items held requests the next page; with 25 held
                // the footer switches to TheEnd instead.
                if (listItemDatas.size() < currPageDataWrapper.total) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(ActiveActivity.this, activitiesListView, PAGE_CAPACITY, LoadingFooter.State.Loading, null);
                    // Clearing the flag makes the response append to the list rather than replace
                    // it.
                    isRefreshing = false;
                    pageIndex++;
                    requestActiveData();

                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(ActiveActivity.this, activitiesListView, PAGE_CAPACITY, LoadingFooter.State.TheEnd, null);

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

    private void requestActiveData() {
        HashMap<String,String> map=new HashMap<>();
        map.put("pageNumber",pageIndex+"");
        map.put("pageSize",PAGE_CAPACITY+"");
        map.put("token", SharedPreferencesHelper.getString("TOKEN",""));
        map.put("areaCode", SharedPreferUtils.getAreaCode());
        MyVolleyStringRequest.getRequestString(ActiveActivity.this, "http://203.0.113.10:8090/easy//app/activity/getActivities", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("hahah===",s);
                // Refresh path: stop the spinner and drop the old items before page one is added.
                if (isRefreshing){
                    activitiesListView.refreshComplete();
                    isRefreshing=false;
                    listItemDatas.clear();
                }
                currPageDataWrapper=new Gson().fromJson(s,HomeActiviesDataWrapper.class);
                // Adopts the server's page number, so the next load-more counts on from the page
                // actually returned.
                pageIndex=currPageDataWrapper.pageNumber;
                listItemDatas.addAll(currPageDataWrapper.data);
                // Moving the footer out of Loading lets onBottom request again.
                RecyclerViewStateUtils.setFooterViewState(activitiesListView, LoadingFooter.State.Normal);

                adapter.notifyDataSetChanged();
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Ends any running refresh. The footer becomes a network-error row, and clicking
                // it shows Loading and retries with pageIndex and isRefreshing unchanged.
                activitiesListView.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(ActiveActivity.this, activitiesListView, 0, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecyclerViewStateUtils.setFooterViewState(ActiveActivity.this, activitiesListView,  PAGE_CAPACITY, LoadingFooter.State.Loading, null);
                        requestActiveData();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.t_right://活动说明
                Intent intent=new Intent(ActiveActivity.this,ActiveIntroduceActivity.class);
                toActivity(intent);
                break;
        }
    }
}
