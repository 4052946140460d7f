/*
 * Shows the signed-in user's red packets as a paged list with pull-to-refresh and load-on-scroll,
 * built on BaseLoadMoreActivity's shared paging state (pageNumber, pageSize, totalPages,
 * isRefresh, dataBeanList, mHandler). Both refresh paths, onResume through initData and a pull
 * through onRefresh, reset to page 1 and call requestData. Reaching the bottom asks for the next
 * page. requestData stores the server's page in dataBeanList and totalPages, then posts -1 to
 * mHandler on success or -3 on a network error; addItems and notifyDataSetChanged are the hooks
 * the base class calls to fill the list. Tapping an item opens a dialog for that packet's
 * redPocketId.
 */
package com.altaro.zuilem_c;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.MoneyPackAdapter;
import com.bean.mine.RedPocketBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;
import com.quarevex.myfragment.FragmentDialogOpenRedPocket;

import java.util.ArrayList;
import java.util.HashMap;

public class MoneyPackActivity extends BaseLoadMoreActivity<RedPocketBean.DataBean.RedPocketListBean> {
    private ImageView iv_back;
    private TextView tv_title;

    /**
     * Notifies the LRecyclerViewAdapter wrapper, which is the adapter mLRecyclerView actually
     * holds, so its header and footer rows stay in step with the inner items.
     */
    @Override
    public void notifyDataSetChanged() {
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(ArrayList<RedPocketBean.DataBean.RedPocketListBean> list) {
        adapter.addAll(list);
    }

    @Override
    public void loadHeadImage() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The waiting dialog is shown before the layout exists, so it covers the first load that
        // onResume triggers.
        showWaitingDlg(R.layout.load_more);
        setContentView(R.layout.activity_money_pack2);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        empty_view = findViewById(R.id.empty_view);
        tv_title.setText("我的红包");
        mLRecyclerView = (LRecyclerView) findViewById(R.id.listview_moneypack_activity);
        iv_back.setOnClickListener(this);
        adapter = new MoneyPackAdapter(getApplicationContext());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
        // 点击红包: 打开红包存入余额
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the inner adapter's data list directly and gives the
                // redPocketId of the tapped packet to the open dialog.
                FragmentDialogOpenRedPocket.newInstance(MoneyPackActivity.this, adapter.getDataList().get(position).redPocketId)
                        .show(getSupportFragmentManager(), "FragmentDialogOpenRedPocket");
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Resets the footer from TheEnd or Loading, so a bottom reached after the refresh
                // can load pages again.
                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
                dataBeanList.clear();
                // isRefresh marks that the coming page 1 replaces the list instead of adding to
                // it.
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
                // Skips the call while a page request is still in flight, so the same page is not
                // asked for twice.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("OrderAllListActivity", "the state is Loading, just wait..");
                    return;
                }
                // Example: on page 2 with totalPages 3 this asks for page 3; on page 3 it only
                // shows the end footer.
                if (pageNumber < totalPages) {
                    // loading more
                    pageNumber++;
                    RecyclerViewStateUtils.setFooterViewState(MoneyPackActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    requestData(pageNumber, pageSize);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MoneyPackActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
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
        // Same reset as a pull-to-refresh but leaves the footer state alone.
        isRefresh = true;
        pageNumber = 1;
        requestData(pageNumber, pageSize);
    }

    @Override
    public void requestData(int pageNumber, int pageSize) {
        // The token from SharedPreferUtils identifies the user; the page values are sent as
        // decimal strings.
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/listRedPocket", map, new com.renbera.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++我的红包列表:" + response);
                RedPocketBean bean = JSONUtils.parseJsonToBean(response, RedPocketBean.class);
                if (bean != null) {
                    // totalPages is updated whenever the body parses, even when result is not 0.
                    totalPages=bean.totalPages;
                    int code = bean.result;
                    // Only result 0 stores the page and posts -1; a body that fails to parse or
                    // has any other code posts no message at all.
                    if (code == 0) {
                        dataBeanList = bean.data.redPocketList;
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        }, new com.renbera.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++我的红包列表:" + error.toString());
                // -3 is posted only on a network or HTTP error, not on a bad result code.
                mHandler.sendEmptyMessage(-3);
            }
        });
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
