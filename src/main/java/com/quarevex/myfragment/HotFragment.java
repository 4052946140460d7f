/*
 * Builds a search-suggestion screen with a grid of trending keywords and a list of the user's past
 * searches, each filled by a server request started in onCreateView. Tapping an entry of either
 * kind opens PlaceActivity with type 1 and that keyword. A trending tap also asks the hosting
 * HuntActivity to record the keyword, unless it equals the newest history entry kept in
 * firstHistoryWords. The clear icon sends a delete request, and on success it empties the history
 * adapter and resets firstHistoryWords. The keyword lists and the history adapter are set only by
 * response callbacks, so click handlers read whatever the last successful response stored.
 */
package com.quarevex.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.HistorySearchAdapter;
import com.adapter.HotSearchAdapter;
import com.bean.CommonBean;
import com.bean.HistorySearchListBean;
import com.bean.HotSearchListBean;
import com.bean.home.CollectAddBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.HuntActivity;
import com.altaro.zuilem_c.sortactivity.PlaceActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click listener, and only the clear icon is registered with it, so
 * onClick receives only that view.
 */
public class HotFragment extends Fragment implements View.OnClickListener {
    private GridView hot_gridView;
    private ListView history_listView;
    private ImageView history_clear;
    private List<HotSearchListBean.DataBean> hotListBean;
    private List<HistorySearchListBean.DataBean> mDateBeanList;
    private HistorySearchAdapter historySearchAdapter;
    /**
     * Re-read from shared preferences before each history or clear request, so a token saved after
     * the fragment was created is still picked up.
     */
    @Nullable
    private String token;
    public String firstHistoryWords;//记录最近的一条历史搜索词

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.model_hot, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_tt);
        hot_gridView = (GridView) view.findViewById(R.id.hot_gridView);
        history_listView = (ListView) view.findViewById(R.id.history_listview);
        history_clear = (ImageView) view.findViewById(R.id.history_clear);
        history_clear.setOnClickListener(this);
        // Both requests run asynchronously and in parallel. Until a response sets an adapter, the
        // grid and list show no items, so their click handlers cannot fire.
        requestHotData();
        requestHistoryData();
        hot_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes hotListBean, the same list given to HotSearchAdapter. If the newest
            // history word is "X" and the user taps "X", nothing is added, but PlaceActivity still
            // opens.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //将点击的热门搜索关键词添加到历史记录
                if (!hotListBean.get(position).KEYWORD.equals(firstHistoryWords)) {
                    ((HuntActivity) getActivity()).addHistorySearch(hotListBean.get(position).KEYWORD);
                }
                Intent intent = new Intent(getContext(), PlaceActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("keyWords", hotListBean.get(position).KEYWORD);
                startActivity(intent);
            }
        });

        history_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History taps only open the result screen; they do not re-add the keyword to
                // history.
                Intent intent = new Intent(getContext(), PlaceActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("keyWords", mDateBeanList.get(position).KEYWORD);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 请求热搜
     */
    public void requestHotData() {
        // The trending request sends no parameters.
        HashMap<String, String> map = new HashMap<>();
        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/getSearchHotInfo", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++热门搜索:" + response);
                // A null result from parsing leaves the grid with whatever adapter it already had.
                HotSearchListBean hotBean = JSONUtils.parseJsonToBean(response, HotSearchListBean.class);
                if (hotBean != null) {
                    String code = hotBean.result;
                    // Only a result code of "0" counts as success; any other code is dropped
                    // without logging.
                    if (code != null && code.equals("0")) {
                        hotListBean = hotBean.data;
                        // A new adapter is created for every successful response rather than
                        // updating the old one.
                        HotSearchAdapter hotSearchAdapter = new HotSearchAdapter(getContext(), hotListBean);
                        hot_gridView.setAdapter(hotSearchAdapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the grid keeps its previous state.
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    /**
     * 请求历史搜索
     */
    public void requestHistoryData() {
        // If no token is stored, an empty string is sent as the token.
        token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> historymap = new HashMap<>();
        historymap.put("token", token);
        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/getMySearch", historymap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++我是历史搜索接口++++" + response);
                HistorySearchListBean listBean = JSONUtils.parseJsonToBean(response, HistorySearchListBean.class);
                if (listBean != null) {
                    String code = listBean.result;
                    if (code != null && code.equals("0")) {
                        //保存最近一条搜索的关键词
                        if (listBean.data != null && listBean.data.size() != 0) {
                            // Entry 0 is treated as the newest search. On an empty or null list
                            // the previous value is kept.
                            firstHistoryWords = listBean.data.get(0).KEYWORD;
                        }
                        // The list may be null here, and it is passed to the adapter as is.
                        mDateBeanList = listBean.data;
                        historySearchAdapter = new HistorySearchAdapter(getContext(), mDateBeanList);
                        history_listView.setAdapter(historySearchAdapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }


    /**
     * 清空历史搜索
     */
    public void clearHistorySearchKeyWords() {
        token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // This variant takes a request id (0) and a callback that returns a CommonBean to the
        // request helper instead of a plain listener.
        MyVolleyStringRequest.getRequestStringVolley(getContext(), 0, "http://203.0.113.10:8090/easy/app/ordinaryuser/deleteMySearch", map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int what, String response) {
                // null is returned on success and when the body cannot be parsed.
                CommonBean commonBean = null;
                System.out.println("请求成功++我是清空历史接口++++" + response);

                CollectAddBean bean = JSONUtils.parseJsonToBean(response, CollectAddBean.class);
                if (bean != null) {
                    String code = bean.result;
                    // TextUtils.isEmpty covers both a null and an empty result code before the "0"
                    // comparison.
                    if (!TextUtils.isEmpty(code) && code.equals("0")) {
                        // Cleared so the next trending tap is always added to history.
                        firstHistoryWords = null;
                        // Still null if no history response has succeeded yet.
                        if (historySearchAdapter != null) {
                            historySearchAdapter.setData(null);
                        }
                    } else {
                        // A non-"0" code returns a CommonBean with result -5 and the activity as
                        // context to the request helper.
                        commonBean = new CommonBean();
                        commonBean.context = getActivity();
                        commonBean.result = -5;
                    }
                }
                return commonBean;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_clear:
                //清空历史搜索关键词
                clearHistorySearchKeyWords();
                break;
            default:
                break;
        }

    }


}
