/*
 * Drives a ListView with the entertainment page's restaurant list by reusing a RecyclerView
 * adapter, OneClickTogetherAdapter, as both row store and row builder. The constructor requests
 * the first page of twenty entries. When a parsed reply carries data, the inner adapter is
 * refilled and this adapter notifies its ListView. Count and items are read from the inner
 * adapter, and each row view comes from its view holder.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bean.home.CateListBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.homeactivity.CateActivity;

import java.util.HashMap;

/**
 * 娱乐页列表: 一键约 restaurant recommendations (appcate/getCates). Each row is made and filled by
 * OneClickTogetherAdapter (praise / trample); tapping a row opens the restaurant (CateActivity).
 */
public class RecreationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the only copy of the rows; getCount and getItem read from it.
     */
    private OneClickTogetherAdapter cateAdapter;

    public RecreationAdapter(Context mContext) {
        this.mContext = mContext;
        this.cateAdapter = new OneClickTogetherAdapter((Activity) mContext);
        // Loading starts as soon as the adapter is built, so the list shows no rows until the
        // reply arrives.
        requestData();
    }

    private void requestData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNumber", "1");
        map.put("pageSize", "20");
        MyVolleyStringRequest.getRequestString(mContext, "http://203.0.113.10:8090/easy/appcate/getCates", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CateListBean cateListBean = JSONUtils.parseJsonToBean(response, CateListBean.class);
                if (cateListBean != null && cateListBean.data != null) {
                    cateAdapter.clear();
                    cateAdapter.addAll(cateListBean.data);
                    // The ListView listens only to this adapter, so the change must be announced
                    // here after the inner rows are refilled.
                    notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only printed, and the list keeps whatever rows it had.
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    @Override
    public int getCount() {
        return cateAdapter.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return cateAdapter.getDataList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        if (convertView == null) {
            holder = cateAdapter.onCreateViewHolder(parent, 0);
        } else {
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        }
        cateAdapter.onBindViewHolder(holder, position);
        // The listener is set again on every call so the position it captures matches the row now
        // shown; a tap on position 2 sends the cateId of the third entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CateActivity.class);
                intent.putExtra("cateId", cateAdapter.getDataList().get(position).cateId);
                mContext.startActivity(intent);
            }
        });
        return holder.itemView;
    }
}
