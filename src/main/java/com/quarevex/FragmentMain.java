/*
 * Builds the home screen and fills it from three network requests: a banner, a horizontal list of
 * today's offers, and a paged two-column recommendation list inside a scroll view. loadData starts
 * all three and resets paging to page 1. Reaching the bottom of the scroll view calls loadMore,
 * which fetches the next page unless a request is still pending or the last page is already
 * loaded. A location-update broadcast, registered for the life of the view, reloads everything,
 * while resuming or becoming visible only refreshes the city label. Tapping a product in either
 * list opens the product screen with its product_id.
 */
package com.quarevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.FragViewpagerAdapter;
import com.adapter.FragmainGridAdapter;
import com.adapter.FragmainGridHuiheAdapter;
import com.adapter.home.DataAdapter;
import com.bean.LedBean;
import com.bean.home.CommendBrandListBean;
import com.bean.home.JinRiHhListBean;
import com.brivono.LocationDemo;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.UrlConfig;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.BelowActivity;
import com.altaro.zuilem_c.homeactivity.HuntActivity;
import com.altaro.zuilem_c.homeactivity.RecreationActivity;
import com.altaro.zuilem_c.homeactivity.JinRiHuiHeActivity;
import com.altaro.zuilem_c.util.ReceiverActionUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页: 定位城市、搜索、广告轮播、四个入口、今日惠、为你推荐(分页)
 */
public class FragmentMain extends Fragment implements View.OnClickListener {

    /** 首页广告位 */
    public static final String SITE_CODE = "SY_001";
    /**
     * Page size for today's offers; only the first page is ever requested.
     */
    private static final int PAGE_SIZE = 10;
    /** 为你推荐每页数量 (两列, 三行) */
    private static final int COMMEND_PAGE_SIZE = 6;
    /** home/DataAdapter 中名为 "-----" 的一项显示 "没有更多了" */
    private static final String NO_MORE = "-----";

    private View view;
    private TextView tv_location;
    private ViewPager viewPager;
    private RecyclerView rv_huihe;
    private RecyclerView rv_commend;

    /**
     * Backs the offers adapter. After each successful load it holds the server items plus one
     * empty bean at the end.
     */
    private List<JinRiHhListBean.DataBean> huiheList = new ArrayList<>();
    private FragmainGridHuiheAdapter huiheAdapter;
    private DataAdapter commendAdapter;
    private LRecyclerViewAdapter commendWrapper;

    /**
     * The last page that loaded successfully. A failed request leaves it unchanged.
     */
    private int pageNumber = 1;
    /**
     * Starts at 1, so loadMore does nothing until the first answer supplies the real page count.
     */
    private int totalPages = 1;
    /**
     * True while a recommendation request is pending. It is cleared on both success and error, and
     * it keeps repeated scroll events from sending duplicate requests.
     */
    private boolean loading;

    /**
     * On a location update, shows the new city and reloads every section with the current area
     * code.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCity();
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        initView();
        showCity();
        loadData();
        // Registered here and removed in onDestroyView, so the receiver lives only as long as the
        // view.
        getActivity().registerReceiver(locationReceiver, new IntentFilter(ReceiverActionUtils.UPDATE_LOCATION_ACTION));
        return view;
    }

    private void initView() {
        tv_location = (TextView) view.findViewById(R.id.tv_home_location);
        tv_location.setOnClickListener(this);
        view.findViewById(R.id.tv_home_search).setOnClickListener(this);
        view.findViewById(R.id.tv_home_recreation).setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.vp_home_banner);

        GridView gridView = (GridView) view.findViewById(R.id.gv_home_shortcut);
        gridView.setAdapter(new FragmainGridAdapter(getActivity()));

        // 今日惠: 最后一项是 "更多"
        rv_huihe = (RecyclerView) view.findViewById(R.id.rv_home_huihe);
        rv_huihe.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        huiheAdapter = new FragmainGridHuiheAdapter(getActivity(), huiheList, new FragmainGridHuiheAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes huiheList directly.
                toProduct(huiheList.get(position).product_id);
            }

            @Override
            public void onItemBottomClick() {
                startActivity(new Intent(getActivity(), JinRiHuiHeActivity.class));
            }
        });
        rv_huihe.setAdapter(huiheAdapter);

        // 为你推荐: 第0项是标题
        rv_commend = (RecyclerView) view.findViewById(R.id.rv_home_commend);
        rv_commend.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page; its
        // bottom-reached check is what drives paging.
        rv_commend.setNestedScrollingEnabled(false);
        commendAdapter = new DataAdapter(getActivity());
        commendWrapper = new LRecyclerViewAdapter(commendAdapter);
        commendWrapper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CommendBrandListBean.DataBean bean = commendAdapter.getDataList().get(position);
                // Index 0 is the title bean added with page 1, and the "-----" bean marks the end,
                // so neither of them opens a product.
                if (position > 0 && !NO_MORE.equals(bean.product_name)) {
                    toProduct(bean.product_id);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        rv_commend.setAdapter(commendWrapper);

        NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.sv_home);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Loads more only when scrolling down and the view can no longer scroll further
                // down, which means it is at the bottom.
                if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** 城市: 选择的城市, 否则定位的城市, 默认合肥 */
    private void showCity() {
        String city = SharedPreferencesHelper.getString("city", "");
        if (TextUtils.isEmpty(city)) {
            city = SharedPreferencesHelper.getString("location_city", "");
        }
        tv_location.setText(TextUtils.isEmpty(city) ? "合肥" : city);
    }

    private void loadData() {
        loadBanner();
        loadHuihe();
        // Resetting to 1 makes loadCommend clear the list and put the title item back first.
        pageNumber = 1;
        loadCommend(pageNumber);
    }

    /** 下一页推荐商品 */
    public void loadMore() {
        // For example, with page 2 of 5 loaded, page 3 is requested; with page 5 of 5 loaded,
        // nothing happens.
        if (!loading && pageNumber < totalPages) {
            loadCommend(pageNumber + 1);
        }
    }

    private void loadBanner() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("siteCode", SITE_CODE);
        MyVolleyStringRequest.getRequestString(getActivity(), UrlConfig.LED_URL, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LedBean ledBean = JSONUtils.parseJsonToBean(s, LedBean.class);
                // isAdded skips answers that arrive after the fragment has left its activity, when
                // getActivity() would give null.
                if (ledBean != null && ledBean.result == 0 && isAdded()) {
                    viewPager.setAdapter(new FragViewpagerAdapter(getActivity(), ledBean));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    private void loadHuihe() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("area_code", SharedPreferUtils.getAreaCode());
        map.put("pageNumber", "1");
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        MyVolleyStringRequest.getRequestString(getActivity(), UrlConfig.JINRIHUIHE_URL, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JinRiHhListBean bean = JSONUtils.parseJsonToBean(s, JinRiHhListBean.class);
                // A failed answer, or one without data, leaves the current list as it was.
                if (bean != null && "0".equals(bean.result) && bean.data != null) {
                    huiheList.clear();
                    huiheList.addAll(bean.data);
                    // Re-added after every clear, so exactly one placeholder ends the list.
                    huiheList.add(new JinRiHhListBean.DataBean());
                    huiheAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    private void loadCommend(final int page) {
        // Set before sending, so a scroll event during the request cannot start another page.
        loading = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("area_code", SharedPreferUtils.getAreaCode());
        map.put("pageNumber", String.valueOf(page));
        map.put("pageSize", String.valueOf(COMMEND_PAGE_SIZE));
        MyVolleyStringRequest.getRequestString(getActivity(), UrlConfig.COMMEND_PRODUCT_URL, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading = false;
                CommendBrandListBean bean = JSONUtils.parseJsonToBean(s, CommendBrandListBean.class);
                // On a bad answer the paging fields are kept, so the next scroll to the bottom
                // asks for the same page again.
                if (bean == null || !"0".equals(bean.result) || bean.data == null) {
                    return;
                }
                pageNumber = page;
                totalPages = bean.totalPages;
                ArrayList<CommendBrandListBean.DataBean> items = new ArrayList<>();
                // Page 1 replaces the whole list and puts the empty title bean first, which the
                // click handler skips as position 0.
                if (page == 1) {
                    commendAdapter.clear();
                    items.add(new CommendBrandListBean.DataBean());
                }
                items.addAll(bean.data);
                // Once the last page arrives, an end bean named "-----" follows that page's items.
                // An answer with totalPages 0 also counts as the last page.
                if (pageNumber >= totalPages) {
                    CommendBrandListBean.DataBean end = new CommendBrandListBean.DataBean();
                    end.product_name = NO_MORE;
                    items.add(end);
                }
                commendAdapter.addAll(items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the flag is cleared and the page number stays, so the next scroll to the
                // bottom retries the same page.
                loading = false;
            }
        });
    }

    private void toProduct(String productId) {
        // Taps from both lists open BelowActivity with the id under "product_id".
        Intent intent = new Intent(getActivity(), BelowActivity.class);
        intent.putExtra("product_id", productId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the label is refreshed here; the data itself is reloaded by the broadcast, not on
        // resume.
        showCity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When fragments are switched by show and hide, onResume is not called, so the label is
        // refreshed here once the fragment is visible again.
        if (!hidden) {
            showCity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; unregistering a receiver that is not
        // registered throws, so the two calls must stay matched.
        getActivity().unregisterReceiver(locationReceiver);
    }

    @Override
    public void onClick(View v) {
        // Only the location, search and recreation views use this listener; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.tv_home_location:
                startActivity(new Intent(getActivity(), LocationDemo.class));
                break;
            case R.id.tv_home_search:
                startActivity(new Intent(getActivity(), HuntActivity.class));
                break;
            case R.id.tv_home_recreation:
                startActivity(new Intent(getActivity(), RecreationActivity.class));
                break;
        }
    }
}
