/*
 * Draws a vertical timeline in a RecyclerView from LogBean entries, treating position 0 as the
 * newest step. The first row gets red text, the current-step dot and no line above it. The last
 * row has no line below it, so line segments appear only between neighbouring rows.
 */
package com.adapter.mine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.mine.LogBean;
import com.altaro.zuilem_c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪时间轴：最新的一条在最上面并高亮显示
 */
public class FragmentWuliuLogisticTrackingAdapter extends RecyclerView.Adapter<FragmentWuliuLogisticTrackingAdapter.TimeLineHolder> {

    private final List<LogBean> mList;

    public FragmentWuliuLogisticTrackingAdapter(List<LogBean> list) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder need no null
        // checks.
        mList = list == null ? new ArrayList<LogBean>() : list;
    }

    @Override
    public TimeLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistic_tracking, parent, false);
        return new TimeLineHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeLineHolder holder, int position) {
        LogBean bean = mList.get(position);
        holder.content.setText(bean.content);
        holder.time.setText(bean.time);
        boolean newest = position == 0;
        // The colour is chosen on every bind because rows are recycled; without the gray branch, a
        // reused first row would keep its red text.
        int color = holder.itemView.getResources().getColor(newest ? R.color.red : R.color.gray);
        holder.content.setTextColor(color);
        holder.dot.setBackgroundResource(newest ? R.drawable.orders_dot_now : R.drawable.orders_dot_past);
        holder.lineTop.setVisibility(newest ? View.INVISIBLE : View.VISIBLE);
        // With a single entry both lines are hidden, since position 0 is also size minus 1.
        holder.lineBottom.setVisibility(position == mList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class TimeLineHolder extends RecyclerView.ViewHolder {
        TextView content, time;
        View dot, lineTop, lineBottom;

        TimeLineHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_log_content);
            time = (TextView) itemView.findViewById(R.id.tv_log_time);
            dot = itemView.findViewById(R.id.v_log_dot);
            lineTop = itemView.findViewById(R.id.v_log_line_top);
            lineBottom = itemView.findViewById(R.id.v_log_line_bottom);
        }
    }
}
