/*
 * Shows messages of type 1 from the same endpoint as the order-message list, built on
 * BaseFragment. onCreateView registers a login/logout receiver, inflates the layout, finds its
 * views and loads the first page. The initial load and the reload after a login broadcast both go
 * through the requestData hook, which forwards to requestSysData with messageType 1. Replies are
 * parsed into MessageSystemBean, and the result code chooses the list, an empty-list notice or the
 * login prompt. onDestroyView unregisters the receiver that onCreateView registered.
 */
package com.quarevex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.message.FragmentMessSystemAdapter;
import com.bean.message.MessageSystemBean;
import com.renbera.app.BaseFragment;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息一级界面类
 */
public class FragmentMessSystem extends BaseFragment<MessageSystemBean.DataBean> implements View.OnClickListener {

    /**
     * These values never change here, so each request asks for page 1 with 10 items and
     * messageType 1.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private int messageType = 1;
    private ListView listView;
    private LinearLayout ll_nomessage;
    private TextView tv_nomessage;
    private TextView btn_login;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The receiver is registered on the activity before the layout is inflated. onDestroyView
        // removes it, so every onCreateView must be matched by onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.altaro.zuileme_c.login_out");
        filter.addAction("com.altaro.zuileme_c.login");
        getActivity().registerReceiver(broadcastReceiver, filter);
        view = inflater.inflate(R.layout.fragmentmesst, container,
                false);
        // Views must be found before the first request, since the reply callback updates them.
        initView();
        initData();
        return view;
    }

    /**
     * 根据用户登录状态设置界面
     */
    private void resetViewByLogout() {
        // Only visibility changes; tv_nomessage keeps whatever text it last had, including the
        // empty-list notice.
        listView.setVisibility(View.GONE);
        tv_nomessage.setVisibility(View.VISIBLE);
        btn_login.setVisibility(View.VISIBLE);
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listview_fragmentmesst);
        ll_nomessage = (LinearLayout) view.findViewById(R.id.ll_nomessage);
        tv_nomessage = (TextView) view.findViewById(R.id.tv_nomessage);
        btn_login = (TextView) view.findViewById(R.id.btn_nomessage);
        btn_login.setOnClickListener(this);

    }

    /**
     * The first load goes through the overridden requestData hook, the same route the login
     * receiver uses.
     */
    private void initData() {
        requestData(pageNumber,pageSize);//默认请求第一页数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void addItems(ArrayList<MessageSystemBean.DataBean> items) {

    }

    @Override
    public void loadHeadImage() {

    }

    /**
     * Forwards its own arguments but always adds this fragment's messageType of 1.
     */
    @Override
    public void requestData(int pageNumber, int pageSize) {
        requestSysData(pageNumber, pageSize,messageType);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_nomessage://登录
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
        }
    }


    /**
     * 请求系统消息服务器数据
     *
     * @param pageNumber
     * @param pageSize
     */
    private void requestSysData(int pageNumber, int pageSize, int messageType) {
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/listMessageByType";
        // With no stored token the key is omitted from the request; the log shows only whether a
        // token was found.
        String token = SharedPreferencesHelper.getString("TOKEN", null);//配置TOKEN
        Log.i("token", "token:" + (token != null));
        HashMap<String, String> map = new HashMap<>();
        if (token != null) {
            map.put("token", token);
        }
        map.put("pageNumber", String.valueOf(pageNumber));//配置页码
        map.put("pageSize", String.valueOf(pageSize));
        map.put("messageType", String.valueOf(messageType));
        MyVolleyStringRequest.getRequestString(getContext(), url, map, new com.renbera.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++系统消息:" + response);
                // An empty or null reply is skipped before parsing, and the view is left as it
                // was.
                if (!TextUtils.isEmpty(response)) {
                    MessageSystemBean msgSysBean = JSONUtils
                            .parseJsonToBean(response, MessageSystemBean.class);
                    if (msgSysBean != null) {
                        int result = msgSysBean.result;
                        if (result == 0) {
                            List<MessageSystemBean.DataBean> datas = msgSysBean.data;
                            // A null data list and an empty one both show the same no-message
                            // notice.
                            if (datas != null && datas.size() != 0) {
                                // The adapter gets the hosting activity as its context and the
                                // parsed list as its rows.
                                FragmentMessSystemAdapter adapter = new FragmentMessSystemAdapter(getActivity(), datas);
                                listView.setAdapter(adapter);
                                listView.setVisibility(View.VISIBLE);
                                tv_nomessage.setVisibility(View.GONE);
                                btn_login.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                btn_login.setVisibility(View.GONE);
                                tv_nomessage.setVisibility(View.VISIBLE);
                                tv_nomessage.setText("消息列表无消息显示");
                            }
                        } else if (result == -5) { //用户没有登陆
                            resetViewByLogout();

                        }
                    }

                }
            }

        }, new com.renbera.volley.Response.ErrorListener() {

            // Errors are only printed; there is no toast and the view keeps its previous state.
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // registered in onCreateView
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * 监听用户登陆的广播
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On login the list reloads with page 1 and size 10; on logout it switches to the
            // login prompt. Any other action is ignored.
            if (intent.getAction().equals("com.altaro.zuileme_c.login")) {
                requestData(pageNumber, pageSize);

            } else if (intent.getAction().equals("com.altaro.zuileme_c.login_out")) {
                resetViewByLogout();
            }
        }
    };

}
