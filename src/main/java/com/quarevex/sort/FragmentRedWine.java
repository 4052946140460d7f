/*
 * Shows a two-column grid of brand entries under a banner image, filling the grid page by page
 * from a list request and the banner from an advert request. onCreateView builds the list, header
 * and scroll callbacks. onResume, onHiddenChanged and pull-to-refresh each reset to page 1 and
 * call loadHeadImage and requestData, while reaching the bottom asks for the next page.
 * requestData stores the page in dataBeanList and totalPages, then posts -1 or -3 to the inherited
 * mHandler, which uses isRefresh to decide between replacing and appending.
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

public class FragmentRedWine extends BaseFragment<BrandListBean.DataBean> {

    /**
     * Header placed above the grid; it holds the banner ImageView and is made visible by
     * requestData.
     */
    private View head;
    private ImageView image;

    /**
     * Refreshes through the wrapper adapter set on the list, not the inner data adapter;
     * BaseFragment's handler calls this after adding a page.
     */
    @Override
    public void notifyDataSetChanged() {
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the inner adapter; the handler clears the adapter first when isRefresh is set, so
     * a refresh replaces the list and a later page appends to it.
     */
    @Override
    public void addItems(ArrayList<BrandListBean.DataBean> list) {
        adapter.addAll(list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This dialog is dismissed by the handler on either the -1 or the -3 message.
        showWaitingDlg(R.layout.load_more);
        View view = View.inflate(getContext(),R.layout.fragment_place,null);

        // The banner header starts hidden. It is shown once a page-1 response comes back with a
        // non-zero totalPages.
        head = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_head_layout, null);//添加头部view
        head.setVisibility(View.GONE);
        image = (ImageView) head.findViewById(R.id.imageview);

        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.place_gridview);
        empty_view = view.findViewById(R.id.empty_view);
        adapter = new FragSortChangeAdapter<>(getActivity());
        //为了提供header和footer功能，我们使用了RecyclerView的装饰者,这里是LRecycleViewAdapter
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);

        // Two columns; the span lookup gets the wrapper adapter and the span count so header and
        // footer rows can be sized against both columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) mLRecyclerView.getAdapter(), manager.getSpanCount()));
        mLRecyclerView.setLayoutManager(manager);

        RecyclerViewUtils.setHeaderView(mLRecyclerView, head);

        int width = Utils.getWindowWidth(getContext());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        // The cast requires the image's parent in the header layout to be a LinearLayout. Height
        // is a third of the window width less the dp2px value for 120; e.g. width 1080 with dp2px
        // returning 360 gives (1080 - 360) / 3 = 240 px.
        params.height = (width - DensityUtil.dp2px(getContext(), 120)) / 3;
        image.setLayoutParams(params);

        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // The footer is reset to Normal first so an earlier TheEnd state does not block
                // paging after the refresh; setting isRefresh makes the handler empty the adapter
                // before adding page 1.
                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);//设置上拉加载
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
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }

            @Override
            public void onBottom() {
                // A request in flight leaves the footer in Loading, so this returns rather than
                // asking for the same page twice.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("OrderAllListActivity", "the state is Loading, just wait..");
                    return;
                }
                // totalPages comes from the latest response; e.g. with totalPages 3, pages 2 and 3
                // are requested in turn, and at page 3 the footer is set to TheEnd.
                if (pageNumber < totalPages) {
                    pageNumber = pageNumber + 1;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    requestData(pageNumber, pageSize);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1 with isRefresh set, so the handler
        // replaces the list instead of appending to it.
        isRefresh = true;
        pageNumber = 1;
        loadHeadImage();
        requestData(pageNumber, pageSize);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again; hiding the fragment starts no request.
        if (!hidden) {
            isRefresh = true;
            pageNumber = 1;
            loadHeadImage();
            requestData(pageNumber, pageSize);
        }

    }

    /**
     * Inside the callbacks, pageNumber is this parameter, not the field, so the page-1 check tests
     * the page that was requested.
     */
    @Override
    public void requestData(int pageNumber, int pageSize) {
        SharedPreferencesHelper.getString("cityCoder", "340111");
        // The query sends the page number and page size as strings, plus a fixed class_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("class_id", "101");
        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/app/product/listAllBrand", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        System.out.println("请求成功++++++red wine list:" + responses);
                        // An empty body goes down the -3 error path, which ends the waiting dialog
                        // and the refresh.
                        if (!TextUtils.isEmpty(responses)) {
                            BrandListBean brandListBean = JSONUtils.parseJsonToBean(responses, BrandListBean.class);
                            // A body that does not parse to a bean still posts -1; dataBeanList is
                            // left as it was, and the handler adds its current contents.
                            if (brandListBean == null)
                                mHandler.sendEmptyMessage(-1);
                            else {
                                // totalPages is stored before the result code is checked, so a
                                // response with any result code still updates the count that
                                // onBottom compares against.
                                totalPages = brandListBean.getTotalPages();
                                String code = brandListBean.getResult();
                                // Any result other than "0" goes down the -3 error path.
                                if (code != null && code.equals("0")) {
                                    // dataBeanList is replaced with this page before -1 is posted,
                                    // because the handler reads the page from that field and not
                                    // from the message.
                                    dataBeanList = brandListBean.getData();

                                    mHandler.sendEmptyMessage(-1);

                                    if (totalPages != 0) {
                                        // The banner is shown and reloaded only on the page-1
                                        // response.
                                        if (pageNumber == 1) {
                                            head.setVisibility(View.VISIBLE);
                                            // This requests the banner again, after the call that
                                            // was made alongside the list request.
                                            loadHeadImage();
                                        }
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(-3);
                                }
                            }
                        } else {
                            mHandler.sendEmptyMessage(-3);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++" + error.toString());
                        // Network failures post -3, which ends the dialog and any refresh and
                        // shows the no-network tip at index 2.
                        mHandler.sendEmptyMessage(-3);
                    }
                }
        );
    }

    /**
     * Fetches the advert list and shows only the first entry's picture in the banner; on error it
     * only logs, and the banner keeps whatever image it had.
     */
    @Override
    public void loadHeadImage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("siteCode", "FL_001");
        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/appadv/getAdvs", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        System.out.println("请求成功++++++" + responses);
                        // When parsing yields null, only a log line is written.
                        LedBean ledBean = JSONUtils.parseJsonToBean(responses, LedBean.class);

                        if (ledBean != null) {
                            // Scaling is set before the empty check, so it applies even when there
                            // is no picture to show.
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(ledBean.data==null||ledBean.data.size()==0) return;
                            System.out.println("++++++++++++++++++++"+ledBean.data.size());
                            System.out.println("++++++++++++++++++++"+ledBean.data.get(0).advPic);
                            System.out.println("++++++++++++++++++++"+"http://203.0.113.10:8090/easy/appadv/getAdvs"+ledBean.data.get(0).advPic);
                            // The picture path is appended to the service base path, with
                            // R.mipmap.home_center_banner passed to the image loader as its third
                            // argument.
                            ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + ledBean.data.get(0).advPic, image, R.mipmap.home_center_banner);
                        } else  {
                            System.out.println("++++++++++++++++++++aaaa");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++" + error.toString());

                    }
                }
        );
    }
}
