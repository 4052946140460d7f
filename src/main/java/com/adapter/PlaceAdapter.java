/*
 * Lists products in a RecyclerView and marks the first three rows with a rank badge.
 * onCreateViewHolder inflates the row layout into MyPlaceHolder. onBindViewHolder fills in the
 * product name, subtitle, yen-prefixed sale price and a Glide-loaded picture from the inherited
 * mDataList.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.sort.ProductListBean;
import com.bumptech.glide.Glide;
import com.altaro.zuilem_c.R;

public class PlaceAdapter extends ListBaseAdapter<ProductListBean.DataBean> {
    private Context mContext;
    /**
     * Badge drawables for positions 0 to 2, read as imgTypes[position] only while position is
     * below 3.
     */
    private Integer[] imgTypes = {R.mipmap.classify_content_jiao_xin, R.mipmap.classify_content_jiao_jian, R.mipmap.classify_content_jiao_re};

    public PlaceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Reports zero rows while mDataList is null, so no row is bound against a missing list.
     */
    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false);
        return MyPlaceHolder.getMyPlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPlaceHolder myPlaceHolder = (MyPlaceHolder) holder;
        // Recycled rows may still show an earlier badge, so rows from position 3 on hide it. For
        // example, position 0 gets imgTypes[0], while position 5 gets View.GONE.
        if (position < 3) {
            myPlaceHolder.item_imgType.setImageResource(imgTypes[position]);
            myPlaceHolder.item_imgType.setVisibility(View.VISIBLE);
        } else {
            myPlaceHolder.item_imgType.setVisibility(View.GONE);
        }
        myPlaceHolder.describe.setText(mDataList.get(position).getProduct_name());
        myPlaceHolder.favorable.setText(mDataList.get(position).getSubtitle());
        myPlaceHolder.price.setText("￥" + mDataList.get(position).getSale_price());
        // The picture URL is the server base path plus the item's path. The banner image shows
        // until loading ends, then the result is center-cropped and cross-faded in.
        Glide.with(mContext)
                .load("http://203.0.113.10:8090/easy/" + mDataList.get(position).getPath())
                .centerCrop()
                .placeholder(R.mipmap.home_center_banner)
                .crossFade()
                .into(myPlaceHolder.item_img);
    }
    static class MyPlaceHolder extends RecyclerView.ViewHolder{
        ImageView item_imgType;
        ImageView item_img;
        TextView price;
        TextView favorable;
        TextView describe;
        public MyPlaceHolder(View converView) {
            super(converView);
            item_imgType = (ImageView) converView.findViewById(R.id.img_place_type);
            item_img = (ImageView) converView.findViewById(R.id.img_place);
            price = (TextView) converView.findViewById(R.id.tv_place_price);
            favorable = (TextView) converView.findViewById(R.id.tv_place_favorable);
            describe = (TextView) converView.findViewById(R.id.tv_place_describe);
        }

        /**
         * Keeps the holder in the view's tag so repeated calls with one view share one holder.
         */
        public static MyPlaceHolder getMyPlaceHolder(View converView) {

            MyPlaceHolder holder =(MyPlaceHolder) converView.getTag();
            if(holder == null){
                holder = new MyPlaceHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }
    }
}
