/*
 * Shows a list of coupons the user can claim, and claims one when its action area is tapped.
 * onCreateViewHolder inflates each row and fills the holder's view fields. onBindViewHolder writes
 * the coupon text, picks a colour and background from the coupon type, and attaches the click
 * handler. The handler posts the coupon id with the saved token. On success it removes that coupon
 * from the shared list, notifies the adapter and sends a broadcast; on failure it shows the
 * server's message.
 */
package com.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.BaseBean;
import com.bean.home.ActiveCouponItemData;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.google.gson.Gson;
import com.altaro.zuilem_c.R;

import java.util.HashMap;
import java.util.List;

public class ActiveCouponsListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied, so a successful claim also removes the item from the list the
     * caller passed in.
     */
    private List<ActiveCouponItemData> dataList;

    public ActiveCouponsListAdapter(Context context, List<ActiveCouponItemData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's view fields are set here rather than in its constructor, so a holder is
        // only usable once this method has filled it.
        View view = View.inflate(context, R.layout.item_active_coupons, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.contentTips = (TextView) view.findViewById(R.id.coupon_use_tip);
        viewHolder.useTime = (TextView) view.findViewById(R.id.use_time);
        viewHolder.valueNoTv = (TextView) view.findViewById(R.id.value_tv);
        viewHolder.couponTypeTv = (TextView) view.findViewById(R.id.coupon_type);
        viewHolder.getCouponsPart = view.findViewById(R.id.do_coupon_part);
        viewHolder.yuanTv = (TextView) view.findViewById(R.id.yuan_tv);
        viewHolder.couponBg = (ImageView) view.findViewById(R.id.coupon_bg);
        viewHolder.lineView = view.findViewById(R.id.line_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).contentTips.setText(dataList.get(position).getContent());
        ((ViewHolder) holder).useTime.setText(dataList.get(position).getValidTime());
        ((ViewHolder) holder).valueNoTv.setText(dataList.get(position).getCouponAmount() + "");
        String couponType = dataList.get(position).getCouponType();
        ((ViewHolder) holder).couponTypeTv.setText(couponType);
        // Cash styling is the default and only the two literal type labels below switch it, so any
        // other type string falls back to the cash colour and background.
        int colorID = R.color.coupon_bg_cash;
        int couponBg = R.mipmap.cash_coupon_bg;
        if (couponType.equals("抵扣券")) {
            colorID = R.color.coupon_bg_rebate;
            couponBg = R.mipmap.coupon_rebate_bg;
        } else if (couponType.equals("通用券")) {
            colorID = R.color.coupon_bg_common;
            couponBg = R.mipmap.common_coupon_bg;
        }
        ((ViewHolder) holder).couponBg.setImageResource(couponBg);
        ((ViewHolder) holder).lineView.setBackgroundResource(colorID);
        ((ViewHolder) holder).getCouponsPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position goes stale once earlier items are removed; the refresh header sits at 0
                final int clickedPosition = holder.getAdapterPosition() - 1;
                // getAdapterPosition gives NO_POSITION (-1) for a holder no longer in the adapter,
                // which becomes -2 here, and row 0 becomes -1; both are ignored.
                if (clickedPosition < 0) {
                    return;
                }
                // The answer may come after other rows were removed: the row is found again by its coupon
                final ActiveCouponItemData clicked = dataList.get(clickedPosition);
                HashMap<String, String> map = new HashMap<String, String>();
                // The token is read from shared preferences with an empty string as default, so
                // the request is still sent when no token was saved.
                map.put("token", SharedPreferencesHelper.getString("TOKEN", ""));
                map.put("couponId", clicked.getCouponId());
                MyVolleyStringRequest.getRequestString(context, "http://203.0.113.10:8090/easy/app/ordinaryuser/receiveCoupon", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("aaa==", response);
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        // Result "0" is treated as success; any other result shows the server's
                        // msg text instead.
                        if (baseBean.getResult().equals("0")) {
                        Toast.makeText(context, "领取成功！", Toast.LENGTH_LONG).show();
                        // indexOf gives -1 when the coupon is already gone. For example, two taps
                        // can send two requests, and the second success then finds nothing, so
                        // nothing is removed or notified twice.
                        int at = dataList.indexOf(clicked);
                        if (at >= 0) {
                            dataList.remove(at);
                            notifyItemRemoved(at);
                        }
                        // The broadcast carries only the action string and no extras, so a
                        // receiver learns that a coupon was claimed but not which one.
                        Intent intent = new Intent();
                        intent.setAction("com.altaro.zuileme_c.updatecoupon");
                        context.sendBroadcast(intent);
                        } else {
                            Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Plain field holder: the constructor only passes the view up, and onCreateViewHolder assigns
     * the fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentTips;
        public TextView useTime;
        public TextView valueNoTv;
        public TextView yuanTv;
        public TextView couponTypeTv;
        public View getCouponsPart;
        public View lineView;
        private ImageView couponBg;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
