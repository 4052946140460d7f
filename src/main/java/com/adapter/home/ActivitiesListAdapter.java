/*
 * Binds the activity hall's RecyclerView rows: each entry shows a picture loaded from its PIC_URL
 * path, plus a main and a sub title. The caller's list is kept by reference, so the caller must
 * notify this adapter after changing it.
 */
package com.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.home.HomeActiviesDataWrapper;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;

import java.util.List;

/**
 * 活动大厅列表: 活动图片、主标题、副标题
 */
public class ActivitiesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeActiviesDataWrapper.DataBean> dataList;

    public ActivitiesListAdapter(Context context, List<HomeActiviesDataWrapper.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_activities_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomeActiviesDataWrapper.DataBean bean = dataList.get(position);
        viewHolder.mainTitle.setText(bean.MAINTITLE);
        viewHolder.subTitle.setText(bean.SUBTITLE);
        // PIC_URL is a relative path and is joined to the service's base address to form the image
        // address.
        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + bean.PIC_URL, viewHolder.pic, R.mipmap.home_center_banner);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView mainTitle;
        TextView subTitle;

        ViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.iv_activity_pic);
            mainTitle = (TextView) itemView.findViewById(R.id.tv_activity_maintitle);
            subTitle = (TextView) itemView.findViewById(R.id.tv_activity_subtitle);
        }
    }
}
