/*
 * RecyclerView grid of brands that binds BrandListBean entries from the list inherited from
 * ListBaseAdapter. Each cell shows the brand's name and logo. Tapping a cell opens PlaceActivity
 * with the brand name and id. Holders are created directly in onCreateViewHolder.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.Entity;
import com.bean.sort.BrandListBean;
import com.bumptech.glide.Glide;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.sortactivity.PlaceActivity;

public class FragSortChangeAdapter<T extends Entity> extends ListBaseAdapter<BrandListBean.DataBean> {
    private Context context;

    public FragSortChangeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot and not the brand.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_fragsortchange, parent, false);
        // Inflates with the stored context and takes layout params from the parent without adding
        // the view to it.
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;

        // Replaced on every bind, so a recycled holder opens the brand at its new position.
        myHolder.ll_fragsortchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlaceActivity.class);
                intent.putExtra("brand_name", mDataList.get(position).getBrandname());
                // Passes getBrand_id() as returned, without converting it to a String, so the
                // receiving screen must read it with the matching extra type.
                intent.putExtra("brand_id", mDataList.get(position).getBrand_id());
                context.startActivity(intent);
            }
        });

        // A null name is shown as 未知.
        String brandName = (mDataList.get(position).getBrandname() == null ? "未知" : mDataList.get(position).getBrandname());
        myHolder.item_title.setText(brandName);

        // The logo URL is the server base plus getLogo(), and the placeholder shows until loading
        // finishes.
        Glide.with(context)
                .load("http://203.0.113.10:8090/easy/" + mDataList.get(position).getLogo())
                .centerCrop()
                .placeholder(R.mipmap.home_tuijian_default_img)
                .crossFade()
                .into(myHolder.item_img);
    }


    static class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_fragsortchange;
        ImageView item_img;
        TextView item_title;

        public MyHolder(View convertView) {
            super(convertView);
            ll_fragsortchange = (LinearLayout) convertView.findViewById(R.id.ll_fragsortchange);
            item_img = (ImageView) convertView.findViewById(R.id.item_fragsortchange_img);
            item_title = (TextView) convertView.findViewById(R.id.item_fragsortchange_title);
        }
        /**
         * Caches the holder in the view's tag so the same view reuses it.
         */
        public static MyHolder getHolder(View convertView) {
            MyHolder holder = (MyHolder) convertView.getTag();
            if (holder == null) {
                holder = new MyHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

}
