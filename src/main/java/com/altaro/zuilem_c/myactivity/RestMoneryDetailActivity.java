/*
 * Shows the account balance detail list page by page on top of BaseLoadMoreActivity, which
 * supplies the paging fields (pageNumber, pageSize, totalPages, dataBeanList, isRefresh) and
 * mHandler. requestData posts one page request and reports the outcome to mHandler as a code: -1
 * when rows arrived, -2 for an empty page, -3 for a bad result or a network error. addItems and
 * notifyDataSetChanged are the hooks it overrides to push rows into the wrapped adapter.
 * Pull-to-refresh reloads page 1, reaching the bottom fetches the next page until totalPages, and
 * tapping a row opens its detail screen.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.RestMoneryDetailAdapter;
import com.bean.mine.RestMoneryDetailBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RestMoneryDetailActivity extends BaseLoadMoreActivity<RestMoneryDetailBean.DataBean> {

    private ImageView iv_back;

    @Override
    public void notifyDataSetChanged() {
        // Notifies the wrapper that is set on the RecyclerView, not the inner adapter.
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(ArrayList<RestMoneryDetailBean.DataBean> list) {

        // Appends to the inner adapter's list without clearing it.
        adapter.addAll(list);
    }

    /**
     * This screen has no header image.
     */
    @Override
    public void loadHeadImage() {

    }

    @Override
    public void requestData(int pageNumber, int pageSize) {
        String token = SharedPreferUtils.getToken();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // Pages count from 1, matching the reset in onRefresh.
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));

        MyVolleyStringRequest.getRequestString(getApplicationContext(),
                "http://203.0.113.1:8090/easy/app/ordinaryuser/queryIncomeInfoList", map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("请求成功++++++账户余额明细:" + response);
                        RestMoneryDetailBean bean = JSONUtils.parseJsonToBean(response, RestMoneryDetailBean.class);
                        if (bean != null) {
                            int code = bean.result;
                            if (code == 0) {
                                // The shared fields are updated before the message is sent, so
                                // whatever handles it sees this page's data and page count.
                                totalPages = bean.totalPages;
                                dataBeanList = bean.data;
                                // Null and empty data both count as an empty page (-2).
                                if (dataBeanList != null && dataBeanList.size() != 0) {
                                    mHandler.sendEmptyMessage(-1);
                                } else {
                                    mHandler.sendEmptyMessage(-2);
                                }
                            } else {
                                // A non-zero result, an unparseable body and a network error all
                                // report the same code (-3).
                                mHandler.sendEmptyMessage(-3);
                            }
                        } else {
                            mHandler.sendEmptyMessage(-3);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        System.out.println("请求失败++++++账户余额明细:" + error.toString());
                        mHandler.sendEmptyMessage(-3);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restmonery_detail);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        empty_view = findViewById(R.id.empty_view);
        mLRecyclerView = (LRecyclerView) findViewById(R.id.listview_detail);
        TextView head_middle = (TextView) findViewById(R.id.t_middle);
        head_middle.setText("明细列表");

        iv_back.setOnClickListener(this);

        adapter = new RestMoneryDetailAdapter(getApplicationContext());
        // The inner adapter is wrapped so LRecyclerView can add its refresh header and loading
        // footer; item clicks are registered on the wrapper.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(RestMoneryDetailActivity.this, RestMoneryIncomDetailActivity.class);
                // The clicked row's bean goes in the "bean" extra, so the bean type must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("bean", adapter.getDataList().get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {

                // Resetting the footer to Normal clears an earlier TheEnd state before page 1
                // loads again.
                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);

                // Drops the last fetched page and sets isRefresh before reloading from page 1.
                if (dataBeanList != null) {
                    dataBeanList.clear();
                }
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

                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
                // Bottom events are ignored while a page is loading, so one scroll cannot request
                // the same page twice.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("OrderAllListActivity", "the state is Loading, just wait..");
                    return;
                }
                // pageNumber is raised before the request so it names the page being loaded; with
                // totalPages 3 and pageNumber 3 nothing is requested and the footer shows TheEnd.
                if (pageNumber < totalPages) {
                    pageNumber++;
                    RecyclerViewStateUtils.setFooterViewState(RestMoneryDetailActivity.this
                            , mLRecyclerView, REQUEST_COUNT
                            , LoadingFooter.State.Loading
                            , null);
                    requestData(pageNumber, pageSize);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(RestMoneryDetailActivity.this
                            , mLRecyclerView, REQUEST_COUNT
                            , LoadingFooter.State.TheEnd
                            , null);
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

    private void initData() {
        // The first load uses the page number and size the base class starts with.
        requestData(pageNumber, pageSize);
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
