/*
 * Fills the coupon ListView from a list passed in the arguments, retyped as UnusedListBean items
 * for FragmentCouponUnUseAdapter.
 */
package com.quarevex.myfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adapter.mine.FragmentCouponUnUseAdapter;
import com.bean.mine.CouponBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altaro.zuilem_c.R;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表: 未使用 (unuse_coupon)、已使用 (used_coupon)、已过期 (outofday_coupon) 三个标签共用,
 * 列表来自参数中的那一个键。三种条目字段相同, 统一按未使用条目显示。
 */
public class FragmentCouponUnUse extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        Bundle args = getArguments();
        Serializable list = null;
        // A later key overwrites list, so when several keys are present the last one in this order
        // wins.
        for (String key : new String[]{"unuse_coupon", "used_coupon", "outofday_coupon"}) {
            if (args != null && args.containsKey(key)) {
                list = args.getSerializable(key);
            }
        }
        Gson gson = new Gson();
        // The JSON round trip copies the items of any incoming list into UnusedListBean by
        // matching field names; with no key, list is null, which becomes the JSON null and parses
        // back to a null list.
        List<CouponBean.DataBean.UnusedListBean> coupons = gson.fromJson(gson.toJson(list),
                new TypeToken<List<CouponBean.DataBean.UnusedListBean>>() {
                }.getType());
        ((ListView) view.findViewById(R.id.listview_coupon)).setAdapter(new FragmentCouponUnUseAdapter(getContext(), coupons));
        return view;
    }
}
