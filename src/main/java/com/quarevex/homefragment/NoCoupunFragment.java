/*
 * Lists the coupons that cannot be applied to an order. onCreateView shows a loading dialog and
 * reads product_id, numeber and area_code from the fragment arguments. It then calls requestData,
 * which sends them with the saved token to the order-coupons endpoint. When a response arrives,
 * the dialog is closed and any cannotUseList found in the parsed data feeds MyNoAdapter.
 * MyNotHolder caches each row's text views on the row's tag.
 */
package com.quarevex.homefragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.CoupunBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;
import java.util.List;

public class NoCoupunFragment extends Fragment {

    private ListView not_listview;
    /**
     * Assigned only when a response carries this list. The adapter reads it directly, and the
     * adapter is set only after the assignment.
     */
    private List<CoupunBean.DataBean.CannotUseListBean> cannotUseList;
    private String product_id;
    private String numeber;
    private String area_code;
    private Dialog logingdialog;
    private CoupunBean coupunBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //dialog
        logingdialog = DialogUtils.ShowLogongDailog(getContext());
        // Shown before the request starts. Both the success and the error callback dismiss it.
        logingdialog.show();
        View view = View.inflate(getContext(), R.layout.fragment_nocoupun, null);
        not_listview = (ListView) view.findViewById(R.id.not_listview);
        Bundle arguments = getArguments();
        // Missing arguments default to empty strings, which are sent as-is in the request.
        product_id = arguments.getString("product_id", "");
        numeber = arguments.getString("numeber", "");
        area_code = arguments.getString("area_code", "");
        // 发送请求：
        requestData();

        return view;
    }

    private void requestData() {
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("product_id", product_id);
        map.put("num", numeber);
        map.put("area_code", area_code);
        String url = "http://203.0.113.10:8090/easy/app/order/listOrderCoupons";

        MyVolleyStringRequest.getRequestString(getContext(),url, map, new com.renbera.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("COUPUNActivity", response);
                // Dismissed before parsing, so the dialog also closes when the response does not
                // parse.
                logingdialog.dismiss();
                coupunBean = JSONUtils.parseJsonToBean(response, CoupunBean.class);
                if (coupunBean != null && coupunBean.data != null) {
                    // If the bean, its data or the list is missing, no adapter is set and the list
                    // stays empty.
                    if (coupunBean.data.cannotUseList != null){
                        cannotUseList = coupunBean.data.cannotUseList;
                        not_listview.setAdapter(new MyNoAdapter());
                    }

                }
            }

        }, new com.renbera.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                logingdialog.dismiss();
            }
        });
    }

    class MyNoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cannotUseList.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null and getItemId returns 0. Rows are built only through getView
            // from cannotUseList.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup viewGroup) {
            // A recycled row is reused as-is; only a fresh row is inflated. Either way the holder
            // comes from the row's tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_notfragmnet, null);
            }
            MyNotHolder holder = MyNotHolder.getHolder(convertView);

            CoupunBean.DataBean.CannotUseListBean cannotUseListBean = cannotUseList.get(postion);
            // The cast drops any fraction, so an amount of 12.5 shows as "12".
            String couponAmount = String.valueOf((int) cannotUseListBean.couponAmount);
            // All three branches fill the same four fields the same way, so every coupon type
            // renders alike.
            if ("抵扣券".equals(cannotUseListBean.couponType)){
                holder.fragment_coupun.setText(cannotUseListBean.couponType);
                holder.fragment_content.setText(cannotUseListBean.content);
                holder.coupun_price.setText(couponAmount);
                holder.fragment_time.setText(cannotUseListBean.validTime);
            }else if("通用券".equals(cannotUseListBean.couponType)){
                holder.fragment_coupun.setText(cannotUseListBean.couponType);
                holder.fragment_content.setText(cannotUseListBean.content);
                holder.coupun_price.setText(couponAmount);
                holder.fragment_time.setText(cannotUseListBean.validTime);
            }else {
                holder.fragment_coupun.setText(cannotUseListBean.couponType);
                holder.fragment_content.setText(cannotUseListBean.content);
                holder.coupun_price.setText(couponAmount);
                holder.fragment_time.setText(cannotUseListBean.validTime);
            }
            return convertView;
        }
    }

    static class MyNotHolder {
        TextView fragment_coupun;
        TextView fragment_content;
        TextView fragment_time;
        TextView coupun_price;

        public MyNotHolder(View convertView) {
            fragment_coupun = (TextView) convertView.findViewById(R.id.fragment_not_coupun);
            fragment_content = (TextView) convertView.findViewById(R.id.fragment_not_content);
            fragment_time = (TextView) convertView.findViewById(R.id.fragment_not_time);
            coupun_price = (TextView) convertView.findViewById(R.id.coupun_not_price);
        }

        /**
         * The first call for a new row builds a holder and stores it in the row's tag. Later calls
         * for a reused row return the cached holder without searching the views again.
         */
        public static MyNotHolder getHolder(View convertView) {
            MyNotHolder holder = (MyNotHolder) convertView.getTag();
            if (holder == null) {
                holder = new MyNotHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
