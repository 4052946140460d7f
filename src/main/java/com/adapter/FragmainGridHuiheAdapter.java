/*
 * Feeds a RecyclerView with a list of product beans, drawing every position but the last as a
 * product cell and the last position as a "more" footer. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it, sizing each
 * product image to a quarter of the screen width less 90dp. Taps go to the OnItemClickListener
 * given to the constructor: product cells report their position, and the footer calls
 * onItemBottomClick. setList swaps the data without notifying the RecyclerView, so the caller must
 * call a notify method after it.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.home.JinRiHhListBean;
import com.bumptech.glide.Glide;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

import java.util.List;

/**
 * 今日惠喝列表适配器，最后一项显示为底部的“更多”
 */
    public class FragmainGridHuiheAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing data; a null list gives zero items. Its last element is never shown as a product,
     * because that position becomes the footer.
     */
    private List<JinRiHhListBean.DataBean> list;
    /**
     * Receives both kinds of tap and is called without a null check, so it must be non-null once
     * items are bound.
     */
    private OnItemClickListener onItemClickListener;

    public FragmainGridHuiheAdapter(Context context, List<JinRiHhListBean.DataBean> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }
    public void setList(List<JinRiHhListBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        Log.i("result", "position:" + position + " " + list.size());
        // Type 1 (footer) only for the last position, type 0 otherwise; e.g. with 5 elements,
        // positions 0 to 3 are products and 4 is the footer. The RecyclerView asks for a type only
        // when getItemCount is above zero, so list is non-null here.
        return position == list.size() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // 普通项目的view
            View view = LayoutInflater.from(context).inflate(R.layout.item_fragmainjinrihuihe, null);
            // The view is freshly inflated, so its tag is empty and getHolder builds a new holder
            // and stores it in the tag.
            holder = MyViewHolder.getHolder(view);
        } else {
            // 自定义项目的ViewHolder，有底部的“更多”加载的那个LinearLayout
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_footer_layout_jinrihuihe, null);

            holder = FootViewHolder.getHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) { // 如果是item
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.item_title.setText(list.get(position).product_name);
            // The price is shown as a yuan sign followed by the raw sale_price text.
            viewHolder.item_price.setText("￥"+list.get(position).sale_price);
            // The bean's image path is appended to a fixed server base; the banner drawable stands
            // in while loading and on failure.
            Glide.with(context)
                    .load("http://203.0.113.10:8090/easy/"+list.get(position).path)
                    .error(R.mipmap.home_center_banner)
                    .placeholder(R.mipmap.home_center_banner)
                    .into(viewHolder.item_img);
            // Side = (screen width − 90dp) / 4; e.g. a 1080px screen at density 3 gives (1080 −
            // 270) / 4 = 202px. The height below uses the same value, so the image is square, and
            // the title is made as wide as the image.
            viewHolder.item_img.getLayoutParams().width = (Utils.getWindowWidth(context) - DensityUtil.dp2px(context, 90)) /  4;
            viewHolder.item_img.getLayoutParams().height = (Utils.getWindowWidth(context) - DensityUtil.dp2px(context, 90)) / 4;
            viewHolder.item_title.getLayoutParams().width = (Utils.getWindowWidth(context) - DensityUtil.dp2px(context, 90)) / 4;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    onItemClickListener.onItemClick(position);
                }
            });
        } else {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // The footer's LinearLayout must sit inside a LinearLayout, otherwise this cast fails.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.itemLayout.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            // The same params object, now centred and full height, is set on the footer's root
            // view.
            holder.itemView.setLayoutParams(layoutParams);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           onItemClickListener.onItemBottomClick();
                                                       }
                                                   });
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    // 自定义项目的ViewHolder，有底部的“更多”加载的那个LinearLayout
    static class FootViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;

        /**
         * @param convertView view
         */
        public FootViewHolder(View convertView) {
            super(convertView);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_jinrihuihe);
        }

        /**
         * Reuses the holder cached in the view's tag when there is one, so a view and its holder
         * stay paired.
         */
        public static FootViewHolder getHolder(View convertView) {
            FootViewHolder holder = (FootViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new FootViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

    // 普通项目的ViewHolder
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_img;
        TextView item_title;
        TextView item_price;

        /**
         * @param convertView view
         */
        public MyViewHolder(View convertView) {
            super(convertView);

            item_img = (ImageView) convertView.findViewById(R.id.img_jinrihuihe);
            item_title = (TextView) convertView.findViewById(R.id.tv_jinrihuihe_title);
            item_price = (TextView) convertView.findViewById(R.id.tv_jinrihuihe_price);
        }

        public static MyViewHolder getHolder(View convertView) {
            MyViewHolder holder = (MyViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }


    }
        /**
         * Callbacks for the two kinds of tap: onItemClick gets the bound position of a product
         * cell, and onItemBottomClick fires for the footer.
         */
        public interface OnItemClickListener {
            void onItemClick(int position);
            void onItemBottomClick();
        }

    }
