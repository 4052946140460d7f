/*
 * Shows a paged list of featured products for the stored area code, with an advertisement image as
 * the list header, and opens BelowActivity for a tapped product. onCreate builds the views, then
 * initData starts two independent requests: loadHeadImage fills the header image and requestData
 * fetches the first page. The paging fields (pageNumber, pageSize, totalPages, isRefresh,
 * dataBeanList) and the mHandler that receives result codes are inherited from
 * BaseLoadMoreActivity. requestData stores the new page and totalPages there and posts -1 on
 * success or -3 on failure. Pull-to-refresh restarts at page 1, and reaching the bottom asks for
 * the next page until totalPages is reached.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.home.ListHuiHeAdapter;
import com.bean.LedBean;
import com.bean.home.JinRiHhListBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.util.RecyclerViewUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 今日惠喝
 */
public class JinRiHuiHeActivity extends BaseLoadMoreActivity<JinRiHhListBean.DataBean>  implements View.OnClickListener{

    private static final String TAG = "JinRiHuiHeActivity";

    public static final String BRAND_ID = "brand_id";

    private TextView tv_title;
    private ImageView iv_place_back;
    private TextView tv_title_oneClickOrder;
    private ImageView iv_head;
    private LinearLayout option_layout;
    private String mBrandId;

    /**
     * Notifies the LRecyclerViewAdapter wrapper rather than the inner adapter, because the wrapper
     * is the adapter the RecyclerView is bound to.
     */
    @Override
    public void notifyDataSetChanged() {
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the inner adapter without clearing it, so a refresh has to empty the adapter
     * before this is called.
     */
    @Override
    public void addItems(ArrayList<JinRiHhListBean.DataBean> list) {
        adapter.addAll(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinrihuihe);
        initView();
        initData();
    }

    /**
     * Both requests use the current pageNumber and pageSize and run independently, so the header
     * image may arrive before or after the list.
     */
    private void initData() {
        loadHeadImage();
        requestData(pageNumber,pageSize);
    }

    private void initView() {
        mLRecyclerView = (LRecyclerView)findViewById(R.id.listview);
        empty_view = findViewById(R.id.empty_view);
        iv_place_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.t_middle);
        tv_title.setText("今日惠");
        option_layout = (LinearLayout)findViewById(R.id.option_layout);
        iv_place_back.setOnClickListener(this);

        View head = LayoutInflater.from(getApplicationContext()).inflate(R.layout.recyclerview_head_layout_nomargin,null);
        iv_head = (ImageView)head.findViewById(R.id.imageview);

        // The inner adapter holds the rows; the view is given the LRecyclerViewAdapter wrapper,
        // and the header is attached afterwards through RecyclerViewUtils.
        adapter = new ListHuiHeAdapter(this);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        RecyclerViewUtils.setHeaderView(mLRecyclerView, head);

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(JinRiHuiHeActivity.this,BelowActivity.class);
                // Reads product_id from the inner adapter's list at the reported position and
                // passes it to BelowActivity as the "product_id" extra.
                intent.putExtra("product_id",adapter.getDataList().get(position).product_id);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        int width = Utils.getWindowWidth(getApplicationContext());
        // The cast requires the image's parent in recyclerview_head_layout_nomargin to be a
        // LinearLayout; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) iv_head.getLayoutParams();
        // The header height is a third of the window width minus 20dp. For example, a 1080px width
        // with dp2px returning 60 gives (1080 - 60) / 3 = 340px, and integer division drops any
        // remainder.
        linearParams.height = (width - DensityUtil.dp2px(getApplicationContext(),20))/3;
        linearParams.width = width;
        iv_head.setLayoutParams(linearParams);

        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the footer and empties the shared list. It sets isRefresh so
                // the next success replaces rows instead of appending them, restarts at page 1 and
                // reloads the header image as well.
                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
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
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
                // Bottom events are ignored while a page is in flight, so one scroll cannot
                // request the same page twice.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("OrderAllListActivity", "the state is Loading, just wait..");
                    return;
                }
                // Pages are 1-based. With totalPages 3, successive bottom events move pageNumber
                // from 1 to 2 to 3, and the next one shows TheEnd. totalPages comes from the last
                // response, so before any response arrives it holds whatever value the base class
                // starts it with.
                if (pageNumber < totalPages) {
                    pageNumber ++;
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(JinRiHuiHeActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    requestData(pageNumber, pageSize);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(JinRiHuiHeActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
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
     * 获取数据
     * @param currentPage
     * @param pageSize
     */
    @Override
    public void requestData(int currentPage, int pageSize) {
        // The area code is read from SharedPreferences under "cityCoder", with a fixed default
        // used when nothing is stored.
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("area_code", cityCoder);
        map.put("pageNumber", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.1:8090/easy/app/product/listActivityCommendProductPage", map, new Response.Listener<String>() {
            public void onResponse(String response) {
                System.out.println("请求成功++++++今日惠喝 list:" + response);
                // Any non-empty body that parses updates totalPages, even when result is not "0".
                // Only result "0" replaces dataBeanList with the page and posts -1. An empty body,
                // unparseable JSON or any other code posts nothing, so the list and footer stay as
                // they are.
                if (!TextUtils.isEmpty(response)) {
                    JinRiHhListBean listBean = JSONUtils.parseJsonToBean(response, JinRiHhListBean.class);
                    if (listBean != null) {
                        totalPages = listBean.totalPages;
                        String code = listBean.result;
                        if (code != null && code.equals("0")) {
                            dataBeanList = listBean.data;
                            mHandler.sendEmptyMessage(-1);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++今日惠喝" + volleyError.toString());
                // A network or server error posts -3 to the inherited handler; no rows change.
                mHandler.sendEmptyMessage(-3);
            }
        });
    }

    /**
     * 获取头部图片
     */
    @Override
    public void loadHeadImage() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("siteCode", "SY_019");
        // Only the first advertisement entry is used. Its advPic path is appended to the server's
        // base path and shown in the header, with a bundled banner drawable passed along to the
        // image loader. Missing or empty data leaves the header unchanged, and a failure is only
        // logged.
        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.1:8090/easy/appadv/getAdvs", map, new Response.Listener<String>() {
            public void onResponse(String response) {
                System.out.println("请求成功++++++loadPicCustomWine:" + response);
                LedBean ledBean = JSONUtils.parseJsonToBean(response, LedBean.class);
                if (ledBean != null) {
                    if (ledBean != null && ledBean.data != null && ledBean.data.size() != 0) {
                        if (ledBean.data.get(0) != null) {
                            ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.1:8090/easy/" + ledBean.data.get(0).advPic, iv_head, R.mipmap.home_center_banner);
                        }
                    }
                } else {
                    System.out.println("++++++++++++++++++++aaaa");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++loadPicUpWine:" + volleyError.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered with this listener, so it is the only case
        // handled.
        switch (view.getId()){
            case R.id.iv_back://回退键
                JinRiHuiHeActivity.this.finish();
                break;
        }
    }

}
