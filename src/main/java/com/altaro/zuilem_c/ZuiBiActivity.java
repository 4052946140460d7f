/*
 * Shows the user's score total and a paged list of score entries loaded from the server with the
 * stored token. requestData sends the token, page number and page size. Its listener stores
 * totalPages and the page's entries in fields inherited from BaseLoadMoreActivity, then sends
 * message -1 on success or -3 on any failure to the inherited handler. That handler then calls
 * addItems and notifyDataSetChanged defined here. Pull-to-refresh resets to page 1 and sets
 * isRefresh so old items are cleared first, and reaching the bottom asks for the next page until
 * pageNumber reaches totalPages.
 */
package com.altaro.zuilem_c;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.ZuibiAdapter;
import com.bean.mine.MineScoreListBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;
import com.altaro.zuilem_c.homeactivity.SmartActivity;
import com.altaro.zuilem_c.myactivity.CountUsingHelpActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的积分
 */
public class ZuiBiActivity extends BaseLoadMoreActivity<MineScoreListBean.DataBean.ScoreListBean> {
    private TextView tv_rightTitle, tv_total_score;


    @Override
    public void notifyDataSetChanged() {
        // Notifies the wrapper that was set on mLRecyclerView rather than the inner ZuibiAdapter,
        // because the wrapper is what the list displays.
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(ArrayList<MineScoreListBean.DataBean.ScoreListBean> list) {
        // Appends rather than replaces, so pages accumulate; on a refresh the handler clears the
        // adapter before calling this.
        adapter.addAll(list);
    }

    /**
     * Left empty because this screen has no header image, although the base class's footer retry
     * still calls it before re-requesting.
     */
    @Override
    public void loadHeadImage() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity leaves isAlive false, and its toActivity ignores every intent while it is
        // false, so it must be set here for the click targets to open anything.
        isAlive = true;
        setContentView(R.layout.activity_zui_bi);
        // initView must run before initData, because the response listener writes to
        // tv_total_score and the handler uses the list views that initView creates.
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        tv_rightTitle = (TextView) findViewById(R.id.t_right);
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        mLRecyclerView = (LRecyclerView) findViewById(R.id.listview_zuibi);
        empty_view = findViewById(R.id.empty_view);
        tv_title.setText("积分");
        tv_rightTitle.setTextColor(getResources().getColor(R.color.light_gray));
        tv_rightTitle.setText("使用帮助");
        iv_back.setOnClickListener(this);
        tv_rightTitle.setOnClickListener(this);
        findViewById(R.id.tv_toCountSmart).setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // The inner adapter goes into the base class's adapter field, which the handler uses to
        // clear items and to test for an empty list.
        adapter = new ZuibiAdapter(getApplicationContext());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onRefresh() {
                // isRefresh tells the handler to clear existing items and end the refresh
                // animation once page 1 arrives.
                isRefresh = true;
                pageNumber = 1;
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

                // A bottom reached while the footer still shows Loading is ignored, so the same
                // page is not requested twice.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("OrderAllListActivity", "the state is Loading, just wait..");
                    return;
                }

                // With totalPages 3 and pageNumber 1, two bottom events request pages 2 and 3, and
                // a third one only shows the end footer.
                if (pageNumber < totalPages) {
                    pageNumber++;
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(ZuiBiActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    requestData(pageNumber, pageSize);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(ZuiBiActivity.this, mLRecyclerView, adapter.getDataList().size(), LoadingFooter.State.TheEnd, null);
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
     * 网络数据请求
     */
    private void initData() {
        // The first load uses the inherited defaults: page 1 with 10 items per page.
        requestData(pageNumber, pageSize);
    }

    @Override
    public void requestData(int pageNumber, int pageSize) {
        // The token is read from shared preferences on every request, so a token saved after login
        // is picked up without restarting the screen.
        String token = SharedPreferUtils.getToken();
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/listScore", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++我的积分:" + response);
                // A null bean from the parser is handled the same way as a non-zero result code.
                MineScoreListBean bean = JSONUtils.parseJsonToBean(response, MineScoreListBean.class);
                if (bean != null) {
                    int code = bean.result;
                    if (code == 0) {
                        // totalPages from each response is the bound that onBottom checks before
                        // asking for another page.
                        totalPages = bean.totalPages;
                        //请求成功
                        tv_total_score.setText(String.valueOf(bean.data.totalScore));
                        //底部积分列表
                        dataBeanList = bean.data.scoreList;
                        // dataBeanList must be assigned before this message is sent, because the
                        // handler reads that field when it processes -1.
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        mHandler.sendEmptyMessage(-3);
                    }
                } else {
                    mHandler.sendEmptyMessage(-3);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++我的积分:" + error.toString());
                // Network failures share message -3 with bad responses, which shows the no-network
                // view and a tappable error footer.
                mHandler.sendEmptyMessage(-3);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each view that has this activity as its click listener is dispatched by its id here.
        switch (v.getId()) {
            case R.id.tv_toCountSmart:
                //去计量
                toActivity(new Intent(getApplicationContext(), SmartActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.t_right:
                //使用帮助
                toActivity(new Intent(getApplicationContext(), CountUsingHelpActivity.class));
                break;
        }
    }
}
