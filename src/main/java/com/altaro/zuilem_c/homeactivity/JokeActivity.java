/*
 * Shows a paged list of jokes with pull-to-refresh and load-more, using the paging fields of
 * BaseLoadMoreActivity. requestData posts result codes to this class's own PreviewHandler. On -1
 * the handler merges dataBeanList into the adapter, clearing the adapter first when isRefresh is
 * set; on -3 it ends any refresh. The loading dialog opened in onCreate is dismissed by whichever
 * request callback fires. initView has to run before initData, because the callbacks and the
 * handler use mLRecyclerView and the adapters it creates.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.JokeAdapter;
import com.bean.JokeBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;
import com.altaro.zuilem_c.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 段子
 */
public class JokeActivity extends BaseLoadMoreActivity<JokeBean.DataBox> implements View.OnClickListener {
    private Dialog dialog;
    /**
     * Declared here, so requestData posts to this PreviewHandler rather than to an inherited
     * handler.
     */
    private JokeActivity.PreviewHandler mHandler = new JokeActivity.PreviewHandler(this);

    @Override
    public void notifyDataSetChanged() {
        // Redraws through the wrapper adapter that mLRecyclerView is bound to.
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(ArrayList<JokeBean.DataBox> list) {
        adapter.addAll(list);
    }

    /**
     * This screen has no header image, so the hook does nothing.
     */
    @Override
    public void loadHeadImage() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joke);
        // The loading dialog opens before the first request. It is dismissed in either callback
        // of requestData.
        dialog = DialogUtils.ShowLogongDailog(JokeActivity.this);
        dialog.show();
        initView();
        initData();
    }

    private void initView(){
        LinearLayout esc = (LinearLayout)findViewById(R.id.back_part);
        TextView title_text = (TextView)findViewById(R.id.t_middle);
        mLRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        esc.setOnClickListener(this);

        title_text.setText("段子");
        adapter = new JokeAdapter(this);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Unlike the other list screen, refresh does not clear dataBeanList itself.
                // Because isRefresh is set, the -1 handler empties the adapter before adding page
                // 1.
                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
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
                // While a page is still loading, a further bottom event returns without sending
                // another request.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("PlaceActivity", "the state is Loading, just wait..");
                    return;
                }
                // For example, with totalPages 5 and pageNumber already 5, the footer shows TheEnd
                // and no request is sent.
                if (pageNumber < totalPages) {
                    pageNumber ++;
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(JokeActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    requestData(pageNumber, pageSize);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(JokeActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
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

    private void initData(){
        requestData(pageNumber,pageSize);
    }

    @Override
    public void requestData(int pageNumber, int pageSize) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("pageSize",""+pageSize);//每页显示多少条数目
        map.put("pageNumber",""+pageNumber);//返回第几页
        MyVolleyStringRequest.getRequestString(JokeActivity.this, "http://203.0.113.1:8090/easy/appfunny/getFunnys", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("jokyactivity++++++"+s);
                dialog.dismiss();
                JokeBean jokeBean = JSONUtils.parseJsonToBean(s,JokeBean.class);
                // Any bean that parses updates totalPages and posts -1. When its data is null,
                // dataBeanList still holds the list from the previous response. Unparseable JSON
                // posts nothing, so the refresh state stays as it was.
                if(jokeBean != null){
                    if(jokeBean.data!= null){
                        dataBeanList = jokeBean.data;
                    }
                    totalPages = jokeBean.totalPages;
                    mHandler.sendEmptyMessage(-1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure posts -3, which ends the refresh and shows the NetWorkError footer.
                System.out.println("请求失败++++++"+volleyError.toString());
                dialog.dismiss();
                mHandler.sendEmptyMessage(-3);
            }
        });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_part://回退
                JokeActivity.this.finish();
                break;
        }
    }

    private class PreviewHandler extends Handler {

        /**
         * handleMessage reads the activity through this reference and drops the message when the
         * reference is cleared or the activity is finishing.
         */
        private WeakReference<BaseLoadMoreActivity> ref;

        PreviewHandler(BaseLoadMoreActivity activity) {
            ref = new WeakReference<BaseLoadMoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseLoadMoreActivity activity = ref.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // On success during a refresh, the adapter is emptied so page 1 replaces the old
                // rows; otherwise rows are appended. dataBeanList here is JokeActivity's own
                // field. The footer returns to Normal in both cases.
                case -1:
                    if (activity.isRefresh) {
                        activity.adapter.clear();
                    }
                    activity.addItems(dataBeanList);
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.mLRecyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(activity.mLRecyclerView, LoadingFooter.State.Normal);
                    activity.notifyDataSetChanged();
                    break;
                // -2 only redraws and leaves the data unchanged.
                case -2:
                    activity.notifyDataSetChanged();
                    break;
                case -3:
                    // Clearing isRefresh means the next success appends rows instead of emptying
                    // the adapter.
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.mLRecyclerView.refreshComplete();
                        activity.mLRecyclerView.refreshComplete();
                    }
                    activity.notifyDataSetChanged();
                    RecyclerViewStateUtils.setFooterViewState(activity, activity.mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
            }
        }
    }
}
