/*
 * Shows a paged two-column grid of brands requested with class_id "102", with a header image above
 * it. It relies on BaseFragment for shared state (adapters, mLRecyclerView, dataBeanList,
 * pageNumber, pageSize, totalPages, isRefresh, mHandler, REQUEST_COUNT). requestData stores each
 * page in dataBeanList and posts -1 or -3 to mHandler. Pull-to-refresh, onResume and becoming
 * visible again each reset to page 1 and reload both the header and the data. Reaching the bottom
 * requests the next page until totalPages is reached. addItems and notifyDataSetChanged are the
 * hooks the base class uses to append items and redraw.
 */
package com.quarevex.sort;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adapter.FragSortChangeAdapter;
import com.bean.LedBean;
import com.bean.sort.BrandListBean;
import com.renbera.app.BaseFragment;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.util.RecyclerViewUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The type argument is the element type of dataBeanList and of the lists passed to addItems.
 */
public class FragmentBeer extends BaseFragment<BrandListBean.DataBean> {
    private ImageView image;
    /**
     * Header row; it stays hidden until a first-page response reports a non-zero totalPages.
     */
    private View head;

    @Override
    public void notifyDataSetChanged() {
        // The wrapping adapter is notified, not the inner one, because it owns the header and
        // footer positions.
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(ArrayList<BrandListBean.DataBean> list) {
        adapter.addAll(list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showWaitingDlg(R.layout.load_more);
        View view = View.inflate(getContext(), R.layout.fragment_place, null);
        //头部图片
        head = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_head_layout, null);
        // Hidden at first, so no empty banner shows while the first page loads.
        head.setVisibility(View.GONE);
        image = (ImageView) head.findViewById(R.id.imageview);
        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.place_gridview);
        empty_view = view.findViewById(R.id.empty_view);
        adapter = new FragSortChangeAdapter<>(getActivity());
        // LRecyclerViewAdapter wraps the brand adapter to add the header and loading-footer rows.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // HeaderSpanSizeLookup lets the header span both columns while brand items take one each.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) mLRecyclerView.getAdapter(), manager.getSpanCount()));
        mLRecyclerView.setLayoutManager(manager);
        RecyclerViewUtils.setHeaderView(mLRecyclerView, head);
        int width = Utils.getWindowWidth(getContext());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Height is (screen width − 120 dp) / 3. For example, 1080 px wide at 3x density gives
        // (1080 − 360) / 3 = 240 px.
        params.height = (width - DensityUtil.dp2px(getContext(), 120.0F)) / 3;
        image.setLayoutParams(params);
        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onRefresh() {

                // The footer is reset to Normal so onBottom is not blocked by a leftover Loading
                // or TheEnd state.
                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
                // The old items are dropped before page 1 is requested again.
                dataBeanList.clear();
                isRefresh = true;
                pageNumber = 1;
                loadHeadImage();
                requestData(pageNumber, pageSize);

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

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
                // A Loading footer means a page request is still in flight; returning here avoids
                // requesting the same page twice.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("OrderAllListActivity", "the state is Loading, just wait..");
                    return;
                }

                // With totalPages 3, pageNumber goes 1→2→3, and the next bottom reach shows
                // TheEnd.
                if (pageNumber < totalPages) {
                    pageNumber++;
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);

                    // pageNumber is advanced before the request is made.
                    requestData(pageNumber, pageSize);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1 and refetches the header.
        isRefresh = true;
        pageNumber = 1;
        loadHeadImage();
        requestData(pageNumber, pageSize);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Handles show/hide transactions, where onResume is not called. Only showing the fragment
        // triggers a reload.
        if (!hidden) {
            isRefresh = true;
            pageNumber = 1;
            loadHeadImage();
            requestData(pageNumber, pageSize);
        }
    }

    @Override
    public void requestData(int pageNumber, int pageSize) {
        SharedPreferencesHelper.getString("cityCoder", "340111");
        HashMap<String, String> map = new HashMap<>();
        // This pageNumber is the parameter, which shadows the field, so the callback below sees
        // the page that was actually requested.
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("class_id", "102");
        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/app/product/listAllBrand", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++red wine list:" + response);
                //数据集合
                if (!TextUtils.isEmpty(response)) {
                    BrandListBean brandListBean = JSONUtils.parseJsonToBean(response, BrandListBean.class);
                    // An unparsable body posts -1 without changing dataBeanList.
                    if (brandListBean == null) {
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        //获取总页数
                        totalPages = brandListBean.getTotalPages();
                        String code = brandListBean.getResult();
                        if (code != null && code.equals("0")) {
                            // dataBeanList is replaced by this page alone, not appended to.
                            dataBeanList = brandListBean.getData();
                            mHandler.sendEmptyMessage(-1);
                            // The header is revealed only for page 1. Because loadHeadImage is
                            // called again here, a first-page load requests the header twice: once
                            // from the caller and once from this callback.
                            if (totalPages != 0 && pageNumber == 1) {
                                head.setVisibility(View.VISIBLE);
                                loadHeadImage();
                            }
                        } else {
                            mHandler.sendEmptyMessage(-3);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(-3);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                mHandler.sendEmptyMessage(-3);
            }
        });
    }

    @Override
    public void loadHeadImage() {
        HashMap<String, String> map = new HashMap<>();
        // The site code is fixed, so this fragment always asks for the same advertisement slot.
        map.put("siteCode", "FL_001");
        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/appadv/getAdvs", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++" + response);
                LedBean ledBean = JSONUtils.parseJsonToBean(response, LedBean.class);
                if (ledBean != null) {
                    // FIT_XY stretches the picture to the height computed in onCreateView.
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (ledBean.data != null && ledBean.data.size() != 0) {
                        System.out.println("++++++++++++++++++++" + ledBean.data.size());
                        System.out.println("++++++++++++++++++++" + ledBean.data.get(0).advPic);
                        System.out.println("++++++++++++++++++++http://203.0.113.10:8090/easy/appadv/getAdvs" + ledBean.data.get(0).advPic);
                        // Only the first advertisement is used. Its relative path is appended to
                        // the server base, and home_center_banner serves as the placeholder.
                        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + ledBean.data.get(0).advPic, image, R.mipmap.home_center_banner);
                    }
                } else {
                    System.out.println("++++++++++++++++++++aaaa");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the header keeps its previous image or the placeholder.
                System.out.println("请求失败++++++" + error.toString());
            }
        });

    }
}
