/*
 * Binds income detail entries to RecyclerView rows. onCreateViewHolder inflates
 * item_restmonery_detail and wraps it in a MyPlaceHolder. onBindViewHolder reads the entry at that
 * position from mDataList, inherited from ListBaseAdapter, and sets title, date and a signed,
 * colored amount. The context given to the constructor is used to look up the colors.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.mine.RestMoneryDetailBean;
import com.altaro.zuilem_c.R;

/**
 * 收入明细适配器
 */

public class RestMoneryDetailAdapter extends ListBaseAdapter<RestMoneryDetailBean.DataBean> {
    private Context context;

    public RestMoneryDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_restmonery_detail, parent, false);
        return MyPlaceHolder.getMyPlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPlaceHolder myPlaceHolder = (MyPlaceHolder) holder;


        // A null remark or date skips that field, so the view keeps whatever text it held before.
        if (mDataList.get(position).income_remark != null) {
            myPlaceHolder.tv_title.setText(mDataList.get(position).income_remark);
        }
        if (mDataList.get(position).income_date != null) {
            myPlaceHolder.tv_time.setText(mDataList.get(position).income_date);
        }
      // income_type must be non-null because equals is called on it. A type of "0" with amount 50
      // shows "+50" in green, "1" shows "-50" in red, and any other value leaves tv_num untouched.
      if (mDataList.get(position).income_type.equals("0")) {
            myPlaceHolder.tv_num.setText("+" + mDataList.get(position).income_num);
            myPlaceHolder.tv_num.setTextColor(context.getResources().getColor(R.color.green));
        } else if (mDataList.get(position).income_type.equals("1")) {
            myPlaceHolder.tv_num.setText("-" + mDataList.get(position).income_num);
            myPlaceHolder.tv_num.setTextColor(context.getResources().getColor(R.color.red));
        }

    }

    static class MyPlaceHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_num;

        public MyPlaceHolder(View convertView) {
            super(convertView);
            tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);

            tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            tv_num = (TextView) convertView
                    .findViewById(R.id.tv_num);
        }

        /**
         * A freshly inflated view carries no holder tag, so a new holder is built and saved as the
         * tag for later lookups.
         */
        public static MyPlaceHolder getMyPlaceHolder(View converView) {
            MyPlaceHolder holder = (MyPlaceHolder) converView.getTag();
            if (holder == null) {
                holder = new MyPlaceHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }
    }

}
