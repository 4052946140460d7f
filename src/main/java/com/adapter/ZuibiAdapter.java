/*
 * Binds score list entries from mDataList, inherited from ListBaseAdapter, to RecyclerView rows.
 * onCreateViewHolder inflates item_zuibi and wraps it in a MyPlaceHolder. onBindViewHolder then
 * copies each entry's description, time and score text into that holder.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.mine.MineScoreListBean;
import com.altaro.zuilem_c.R;

/**
 * 我的最美币适配器
 */

public class ZuibiAdapter extends ListBaseAdapter<MineScoreListBean.DataBean.ScoreListBean> {
    private Context context;

    public ZuibiAdapter(Context context) {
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
                R.layout.item_zuibi, parent, false);
        return MyPlaceHolder.getMyPlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPlaceHolder myPlaceHolder = (MyPlaceHolder) holder;
        // Each field is set only when non-null, and a null value leaves the text the recycled
        // holder last showed. For example, an entry whose score is null keeps the score of the row
        // this holder bound before.
        if (mDataList.get(position).desc != null) {
            myPlaceHolder.title.setText(mDataList.get(position).desc);
        }
        if (mDataList.get(position).time != null) {
            myPlaceHolder.time.setText(mDataList.get(position).time);
        }
        if (mDataList.get(position).score != null) {
            myPlaceHolder.score.setText(mDataList.get(position).score);
        }

    }

    static class MyPlaceHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView score;

        public MyPlaceHolder(View convertView) {
            super(convertView);
            title = (TextView) convertView
                    .findViewById(R.id.tv_title);

            time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            score = (TextView) convertView
                    .findViewById(R.id.tv_score);
        }

        /**
         * The view comes straight from inflation in onCreateViewHolder, so normally no tag is
         * present and a new holder is created and stored as the tag.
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

    /**
     * Looks up the same three text views as MyPlaceHolder, but as a plain object rather than a
     * RecyclerView.ViewHolder.
     */
    private class ViewHolder {
        TextView title;
        TextView time;
        TextView score;
        public ViewHolder(View convertView) {
            title = (TextView) convertView
                    .findViewById(R.id.tv_title);

            time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            score = (TextView) convertView
                    .findViewById(R.id.tv_score);
        }
    }

}
