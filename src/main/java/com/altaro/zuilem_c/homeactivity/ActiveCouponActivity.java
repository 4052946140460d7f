/*
 * Coupon centre screen: it loads an ad banner once on create and reloads the list of claimable
 * coupons on each pull-to-refresh. onCreate builds the list, calls requestAds, then starts the
 * refresh indicator, which fires onRefresh and so requestCouponsData. The coupon handler branches
 * on the response result code. Result 0 replaces itemDatas with the returned coupons, -5 shows a
 * not-logged-in toast, and any other code leaves both the list and the refresh indicator as they
 * are. The banner handler shows only the first returned ad and sizes its view from the window
 * width.
 */
package com.altaro.zuilem_c.homeactivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.home.ActiveCouponsListAdapter;
import com.bean.AdsDataWrapper;
import com.bean.home.ActiveCouponDataWrapper;
import com.bean.home.ActiveCouponItemData;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 领券中心
 */
public class ActiveCouponActivity extends BaseActivity {

    private TextView headTitle;
    private View navBack;

    private ImageView adsImageView;
    private LRecyclerView couponsListView;
    /**
     * Backing list shared with ActiveCouponsListAdapter; its contents are replaced wholesale on
     * each successful load.
     */
    private List<ActiveCouponItemData> itemDatas=new ArrayList<>();
    /**
     * Most recent parsed coupon response; the banner handler parses into its own local variable of
     * the same name.
     */
    private ActiveCouponDataWrapper dataWrapper;
    private ActiveCouponsListAdapter dataAdapter;
    /**
     * Wraps dataAdapter so LRecyclerView can add its header and footer; both adapters are notified
     * after each data change.
     */
    public LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Window width in pixels, set only when a banner is shown and used to derive the banner's
     * height.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_coupon);
        initViews();
        // The banner request runs independently of the coupon request, and neither waits on the
        // other.
        requestAds();

        // Showing the refresh indicator fires onRefresh, which performs the first coupon load.
        couponsListView.setRefreshing(true);
    }

    private void initViews() {
        headTitle = (TextView)findViewById(R.id.t_middle);
        headTitle.setText("领券中心");
        navBack = findViewById(R.id.back_part);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adsImageView = (ImageView) findViewById(R.id.ads_img);

        couponsListView=(LRecyclerView) findViewById(R.id.coupons_list);
        dataAdapter=new ActiveCouponsListAdapter(ActiveCouponActivity.this,itemDatas);
        lRecyclerViewAdapter=new LRecyclerViewAdapter(dataAdapter);
        couponsListView.setAdapter(lRecyclerViewAdapter);
        couponsListView.setLayoutManager(new LinearLayoutManager(ActiveCouponActivity.this));
        couponsListView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                requestCouponsData();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            // The whole coupon list arrives in one response with no paging, so reaching the bottom
            // does nothing.
            @Override
            public void onBottom() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
    }

    //请求优惠券列表
    private void requestCouponsData(){
        HashMap<String,String> map=new HashMap<>();
        // The stored token is the only parameter; an empty string is sent when none is saved.
        map.put("token", SharedPreferencesHelper.getString("TOKEN",""));
        MyVolleyStringRequest.getRequestString(ActiveCouponActivity.this, "http://203.0.113.10:8090/easy/app/ordinaryuser/listCanReceiveCoupons", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("coupons===",s);
                dataWrapper=new Gson().fromJson(s, ActiveCouponDataWrapper.class);
                // Clearing before adding keeps repeated refreshes from duplicating coupons.
                if (dataWrapper.getResult()==0){
                    couponsListView.refreshComplete();
                    couponsListView.setRefreshing(false);
                    itemDatas.clear();
                    itemDatas.addAll(dataWrapper.getData());
                    dataAdapter.notifyDataSetChanged();
                    lRecyclerViewAdapter.notifyDataSetChanged();
                }else if (dataWrapper.getResult()==-5){
                    ToastUtils.showToast(getApplicationContext(),"未登录");
                    couponsListView.refreshComplete();
                    couponsListView.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the existing list stays on screen; only the spinner stops
                // and a toast appears.
                couponsListView.refreshComplete();
                ToastUtils.showToast(getApplicationContext(),"请求数据失败");
            }
        });
    }

    //请求广告位
    private void requestAds(){
        HashMap<String,String> map=new HashMap<>();
        // The slot code is the only parameter, and no token is sent, unlike the coupon request.
        map.put("siteCode","HD_001");
        MyVolleyStringRequest.getRequestString(ActiveCouponActivity.this, "http://203.0.113.10:8090/easy/appadv/getAdvs", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("aaa===",s);
                final AdsDataWrapper dataWrapper=new Gson().fromJson(s,AdsDataWrapper.class);
                // A banner appears only for result 0 with a non-empty ad list; otherwise the image
                // view keeps its layout defaults.
                if (dataWrapper.getResult()==0 && dataWrapper.getData()!=null && !dataWrapper.getData().isEmpty()) {
                    width = Utils.getWindowWidth(context);
                    // The ad's picture path is joined to the server's base path to form the image
                    // URL.
                    ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" +dataWrapper.getData().get(0).getAdvPic(), adsImageView, 0);
                    // The height is a third of the window width less 32dp. For example, 1080px
                    // wide at density 3 gives (1080 - 96) / 3 = 328px, and FIT_XY then stretches
                    // the image to fill that box.
                    adsImageView.getLayoutParams().height = (width - DensityUtil.dp2px(context, 32)) / 3;
                    adsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    adsImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

}
