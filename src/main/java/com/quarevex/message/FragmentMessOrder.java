/*
 * Lists messages of type 2 fetched from the server and switches between the list, an empty-list
 * notice and a login prompt. onCreateView registers a login/logout receiver on the host activity,
 * inflates the layout, finds its views and requests the first page. The reply's result picks the
 * state: 0 with a non-empty list shows the list, 0 with no data shows a notice, and -5 shows the
 * login prompt. A login broadcast repeats the request and a logout broadcast shows the prompt.
 * onDestroyView unregisters the receiver.
 */
package com.quarevex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.message.FragmentMessOrderAdapter;
import com.bean.message.MessageOrderBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 消息一级界面类
 *
 */
public class FragmentMessOrder extends Fragment implements View.OnClickListener {
    /**
     * Kept so initView can look up children; onCreateView assigns it before calling initView.
     */
    private View view;
    private ListView listView;
    private TextView tv_nomessage;
    private TextView btn_login;
    /**
     * Nothing here changes these three fields, so every request, both the first and the one after
     * a login broadcast, asks for page 1 of 10 with messageType 2.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private int messageType = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both actions share one filter and one receiver. The registration is undone in
        // onDestroyView, so each created view registers exactly once.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.altaro.zuileme_c.login_out");
        filter.addAction("com.altaro.zuileme_c.login");
        getActivity().registerReceiver(broadcastReceiver,filter);
        view = inflater.inflate(R.layout.fragmentmesst, container,
                false);
        // initView must run before initData, because the reply callback writes to listView,
        // tv_nomessage and btn_login.
        initView();
        initData();
        return view;
    }

    /**
     * 根据用户登录状态设置界面
     */
    private void resetViewByLogout() {
        // tv_nomessage's text is not reset here, so any text an earlier empty reply set stays
        // visible.
        listView.setVisibility(View.GONE);
        tv_nomessage.setVisibility(View.VISIBLE);
        btn_login.setVisibility(View.VISIBLE);
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listview_fragmentmesst);
        tv_nomessage = (TextView) view.findViewById(R.id.tv_nomessage);
        btn_login = (TextView) view.findViewById(R.id.btn_nomessage);
        btn_login.setOnClickListener(this);

    }

    private void initData() {
        requestSysData(pageNumber, pageSize, messageType);//默认请求第一页数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
     * 请求订单消息服务器数据
     *
     * @param pageNumber
     * @param pageSize
     */
    private void requestSysData(int pageNumber, int pageSize, int messageType) {
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/listMessageByType";
        // A null default lets a missing token be detected, and then the token key is left out of
        // the map. The log records only whether a token exists, not its value.
        String token = SharedPreferencesHelper.getString("TOKEN", null);//配置TOKEN
        Log.i("token", "token:" + (token != null));
        HashMap<String, String> map = new HashMap<>();
        if (token != null) {
            map.put("token", token);
        }
        map.put("pageNumber", String.valueOf(pageNumber));//配置页码
        map.put("pageSize", String.valueOf(pageSize));
        map.put("messageType", String.valueOf(messageType));
        MyVolleyStringRequest.getRequestString(getContext(), url, map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++订单消息:" + response);
                MessageOrderBean messageOrderBean = JSONUtils
                        .parseJsonToBean(response, MessageOrderBean.class);
                // If parsing yields null, the view keeps whatever state it had.
                if (messageOrderBean != null) {
                    int result = messageOrderBean.result;
                    if (result == 0) {
                        List<MessageOrderBean.DataBean> dataBeen = messageOrderBean.data;
                        // A null list and an empty list both lead to the no-message notice.
                        if (dataBeen != null && dataBeen.size() != 0) {
                            FragmentMessOrderAdapter adapter = new FragmentMessOrderAdapter(getContext(), dataBeen);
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

        }, new Response.ErrorListener() {

            // Failures are only printed, and the view keeps its previous state.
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
            // A login broadcast reloads with the same field values as the first request: page 1,
            // size 10, type 2.
            if(intent.getAction().equals("com.altaro.zuileme_c.login")){
                requestSysData(pageNumber, pageSize, messageType);

            }else if(intent.getAction().equals("com.altaro.zuileme_c.login_out")){
                resetViewByLogout();
            }
        }
    };

}
