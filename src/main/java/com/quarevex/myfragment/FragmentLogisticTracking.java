/*
 * Shows the tracking history of one order, taken from the "orderNo" argument, in a vertical
 * RecyclerView, together with courier details and a call button. onCreateView inflates the layout,
 * initView binds the views and the layout manager, and initData sends the query. The reply handler
 * first reads orderType. Type 3 rewrites the reply text, merges two log sources into LogBean items
 * and hides the courier bar. Any other type shows the expected delivery time, the courier details
 * and the server's own log list. A result of -5 is returned to MyVolleyStringRequest as a
 * CommonBean that carries the activity.
 */
package com.quarevex.myfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.mine.FragmentLogisticTrackingAdapter;
import com.adapter.mine.FragmentWuliuLogisticTrackingAdapter;
import com.bean.CommonBean;
import com.bean.mine.LogBean;
import com.bean.mine.OrderLogBean;
import com.bean.mine.OrderWuliuLogBean;
import com.bean.mine.ParseOrderTypeBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentLogisticTracking extends Fragment implements View.OnClickListener {

    private View view;
    private RecyclerView mRecycler;
    private TextView tv_preTime;
    private LinearLayout ll_delivery;
    private ImageView iv_phone_delivery;
    private ImageView iv_photo_delivery;
    private TextView tv_name_delivery;
    /**
     * Only setDeliveryMessage sets this. It stays null until a reply with a telephone number
     * arrives, and the call button checks it before dialling.
     */
    private String deliveryTelPhone;
    /**
     * The empty-state view. It becomes visible when the first parse fails or when the network
     * request fails.
     */
    private LinearLayout tracking_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because the asynchronous reply writes into the views
        // it binds.
        view = inflater.inflate(R.layout.fragment_logistic_stracking, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        tv_preTime = (TextView) view.findViewById(R.id.tv_preTime);
        mRecycler = (RecyclerView) view.findViewById(R.id.time_line_recycler);
        ll_delivery = (LinearLayout) view.findViewById(R.id.ll_delivery);
        tracking_nodata = (LinearLayout) view.findViewById(R.id.tracking_nodata);
        iv_photo_delivery = (ImageView) view.findViewById(R.id.iv_photo_delivery);
        tv_name_delivery = (TextView) view.findViewById(R.id.tv_name_delivery);
        iv_phone_delivery = (ImageView) view.findViewById(R.id.iv_phone_delivery);
        iv_phone_delivery.setOnClickListener(this);
        initRecycler();
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);
    }

    private void initData() {
        // The arguments must exist. A missing Bundle throws a NullPointerException here, while a
        // missing "orderNo" key sends null to the query.
        Bundle bundle = getArguments();
        String orderNo = bundle.getString("orderNo");
        queryOrderLog(orderNo);

    }

    private void queryOrderLog(String orderNo) {

        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderNo", orderNo);
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/productOrderLog";
        // Request code 0 is passed back as the what argument of onResponseData.
        MyVolleyStringRequest.getRequestStringVolley(getContext(), 0, url, map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int what, String s) {

                System.out.println("请求成功++++++订单追踪:" + s);
                //解析订单类型的实体
                ParseOrderTypeBean parseOrderTypeBean = JSONUtils.parseJsonToBean(s, ParseOrderTypeBean.class);
                if(parseOrderTypeBean==null){
                    tracking_nodata.setVisibility(View.VISIBLE);
                    return null;
                }
                CommonBean common=null;
                // Only orderType 3 takes the rewrite-and-merge path; a null data also falls
                // through to the else branch.
                if(parseOrderTypeBean.data != null && parseOrderTypeBean.data.orderType == 3){
                    ll_delivery.setVisibility(View.GONE);
                    //把字符串形式的日志转换成 JSON 数组再解析
                    String response = s.replace("\"{", "[{").replace("}\"", "}]").replaceAll("\\\\","");
                    Log.i("response","response 订单追踪："+response);
                    common = new CommonBean();
                    OrderWuliuLogBean orderWuliuLogBean = JSONUtils.parseJsonToBean(response, OrderWuliuLogBean.class);
                    if (orderWuliuLogBean == null) return null;
                    String result = orderWuliuLogBean.result;
                    if (result != null && result.equals("0") && orderWuliuLogBean.data != null) {
                        // Entries from logList are added first, then those from log, so the
                        // adapter shows them in that order.
                        List<LogBean> logLists = new ArrayList<>();
                        List<OrderWuliuLogBean.DataBean.LogListBean> logList = orderWuliuLogBean.data.logList;
                        if (logList != null && logList.size() != 0) {
                            for (int i = 0; i < logList.size(); i++) {
                                LogBean logBean = new LogBean();
                                logBean.content = logList.get(i).context;
                                logBean.time = logList.get(i).time;
                                logLists.add(logBean);
                            }
                        }
                        List<OrderWuliuLogBean.DataBean.LogBean> wuliuLogs = orderWuliuLogBean.data.log;
                        // Only the data list of the first element of log is read; any later
                        // elements are ignored.
                        if (wuliuLogs != null && wuliuLogs.size() != 0 && wuliuLogs.get(0).data != null) {
                            for (int i = 0; i < wuliuLogs.get(0).data.size(); i++) {
                                LogBean logBean = new LogBean();
                                logBean.content = wuliuLogs.get(0).data.get(i).context;
                                logBean.time = wuliuLogs.get(0).data.get(i).time;
                                logLists.add(logBean);
                            }
                        }
                        FragmentWuliuLogisticTrackingAdapter adapter = new FragmentWuliuLogisticTrackingAdapter(logLists);
                        mRecycler.setAdapter(adapter);
                        Log.i("response","logLists 订单追踪："+logLists);
                    } else if (result != null && result.equals("-5")) {
                        common.context = getActivity();
                        common.result = -5;
                        return common;
                    }
                }else{
                    common = new CommonBean();
                    OrderLogBean logBean = JSONUtils.parseJsonToBean(s, OrderLogBean.class);
                    if (logBean == null) return null;
                    String result = logBean.result;
                    if (result != null && result.equals("0") && logBean.data != null) {

                        //设置预期送达时间
                        if (!TextUtils.isEmpty(logBean.data.timeDesc)) {
                            tv_preTime.setVisibility(View.VISIBLE);
                            tv_preTime.setText(logBean.data.timeDesc);
                        }
                        // This runs before the list is filled, so the courier bar can appear even
                        // when logList is empty.
                        setDeliveryMessage(logBean);

                        List<OrderLogBean.DataBean.LogListBean> logList = logBean.data.logList;
                        FragmentLogisticTrackingAdapter adapter = new FragmentLogisticTrackingAdapter(logList);
                        mRecycler.setAdapter(adapter);
                    } else if (result != null && result.equals("-5")) {
                        common.context = getActivity();
                        common.result = -5;
                        return common;
                    }
                }
                // Returning null covers success and every result code other than -5.
                return null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++订单追踪:" + volleyError.toString());
                // A network failure shows the empty-state view; any earlier content stays as it
                // was.
                tracking_nodata.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置配送员信息
     */
    private void setDeliveryMessage(OrderLogBean logBean) {
        // A missing deliver, or a send_status of 0, leaves ll_delivery as it is and
        // deliveryTelPhone null. Each field below is applied only when it is present.
        if (logBean.data.deliver != null && logBean.data.deliver.send_status != 0) {
            ll_delivery.setVisibility(View.VISIBLE);
            if (logBean.data.deliver.deliverheadphoto != null) {
                // deliverheadphoto is a relative path appended to a fixed server prefix.
                // default_header is the placeholder image, and the image is drawn rounded.
                String imgUrl = "http://203.0.113.10:8090/easy/" + logBean.data.deliver.deliverheadphoto;
                ImageLoadManager.getLoaderInstace().disPlayRoundImg(imgUrl, iv_photo_delivery, R.mipmap.default_header);
            }
            if (logBean.data.deliver.realname != null)
                tv_name_delivery.setText(logBean.data.deliver.realname);
            if (logBean.data.deliver.telephone != null)
                deliveryTelPhone = logBean.data.deliver.telephone;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_delivery:
                // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
                // permission; without that permission startActivity throws a SecurityException.
                if (!TextUtils.isEmpty(deliveryTelPhone)) {

                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction(Intent.ACTION_CALL);
                    phoneIntent.setData(Uri.parse("tel://" + deliveryTelPhone));
                    startActivity(phoneIntent);
                } else ToastUtils.showToast(getContext(), "配送员电话不存在！");
                break;
        }
    }
}
