/*
 * Binds the product rows of a vertical list from ListBaseAdapter's mDataList. Each bind fills
 * name, subtitle and a price prefixed with the yuan sign. It loads the item image from the server
 * path through Glide, with a centre crop, placeholder and cross-fade. It then sizes the image box
 * and the content box from the window width, so the text column is as tall as the square image.
 */
package com.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.ListBaseAdapter;
import com.bean.home.JinRiHhListBean;
import com.bumptech.glide.Glide;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.Utils;

public class ListHuiHeAdapter extends ListBaseAdapter<JinRiHhListBean.DataBean> {
    private Context mContext;

    public ListHuiHeAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_jinrihuihe,parent,false);
        return new MyPlaceHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPlaceHolder myPlaceHolder = (MyPlaceHolder) holder;
        myPlaceHolder.describe.setText(mDataList.get(position).product_name);
        myPlaceHolder.favorable.setText(mDataList.get(position).subtitle);
        myPlaceHolder.price.setText("￥" + mDataList.get(position).sale_price);
        Glide.with(mContext).load("http://203.0.113.10:8090/easy/"+mDataList.get(position).path).centerCrop().placeholder(R.mipmap.home_center_banner).crossFade().into(myPlaceHolder.item_img);
        // A third of the window width, e.g. 1080 / 3 = 360 px, sets both sides of the image box
        // and the height of the content beside it, so the text column matches the 360 px square;
        // the multiply by 1 changes nothing.
        myPlaceHolder.rl_img.getLayoutParams().width = Utils.getWindowWidth(mContext) * 1 / 3;
        myPlaceHolder.rl_img.getLayoutParams().height = Utils.getWindowWidth(mContext) * 1 / 3;
        myPlaceHolder.ll_content.getLayoutParams().height = Utils.getWindowWidth(mContext) * 1 / 3;
    }

    static class MyPlaceHolder extends RecyclerView.ViewHolder {
        ImageView item_imgType;
        ImageView item_img;
        TextView price;
        TextView favorable;
        TextView describe;
        RelativeLayout rl_img;
        LinearLayout ll_content;

        public MyPlaceHolder(View converView) {
            super(converView);
            rl_img = (RelativeLayout) converView.findViewById(R.id.rl_img);
            ll_content = (LinearLayout) converView.findViewById(R.id.ll_content);
            item_imgType = (ImageView) converView.findViewById(R.id.img_place_type);
            item_img = (ImageView) converView.findViewById(R.id.img_place);
            price = (TextView) converView.findViewById(R.id.tv_place_price);
            favorable = (TextView) converView.findViewById(R.id.tv_place_favorable);
            describe = (TextView) converView.findViewById(R.id.tv_place_describe);
        }

        /**
         * Reuses a holder stored as the view's tag, creating and tagging one only when none is
         * there, so repeated calls on the same view return the same holder.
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
