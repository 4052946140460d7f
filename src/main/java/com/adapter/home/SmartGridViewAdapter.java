/*
 * Binds grid cells from ListBaseAdapter's mDataList: a name, a price with a fixed unit suffix, and
 * a server image loaded through Glide. Each bind sets the cell's margins by position parity and
 * resizes the image to a square sized from half the window width. The layout is therefore
 * recalculated every time a holder is reused.
 */
package com.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.ListBaseAdapter;
import com.bean.home.IntegralMallListBean;
import com.bumptech.glide.Glide;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

public class SmartGridViewAdapter extends ListBaseAdapter<IntegralMallListBean.DataBean> {
    private Context mContext;
    /**
     * Window width in pixels, read once at construction and used to size every image.
     */
    private int windowWidth;

    public SmartGridViewAdapter(Context context) {
        this.mContext = context;
        windowWidth = Utils.getWindowWidth(mContext);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_smart, parent, false);
        return new MyPlaceHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPlaceHolder myHolder = (MyPlaceHolder) holder;

        // The cast needs the item view to carry GridLayoutManager params; params from other layout
        // managers fail it with ClassCastException.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) myHolder.itemView.getLayoutParams();
        // Even positions get 9 dp on both sides and odd ones only on the right, so in two columns
        // the gap between cells and both outer edges each come to 9 dp; every cell also gets 9 dp
        // below.
        if (position % 2 == 0) {
            params.setMargins(DensityUtil.dp2px(mContext, 9), 0, DensityUtil.dp2px(mContext, 9), DensityUtil.dp2px(mContext, 9));
        } else {
            params.setMargins(0, 0, DensityUtil.dp2px(mContext, 9), DensityUtil.dp2px(mContext, 9));
        }
        myHolder.itemView.setLayoutParams(params);


        // A null name is shown as an empty string rather than failing.
        String name = mDataList.get(position).name == null ? "" : mDataList.get(position).name;
        myHolder.describe.setText(name);
        myHolder.num.setText(mDataList.get(position).price + " 积分");
        myHolder.item_img.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mContext).load("http://203.0.113.10:8090/easy/" + mDataList.get(position).picPath).centerCrop().placeholder(R.mipmap.home_center_banner).crossFade().into(myHolder.item_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.item_img.getLayoutParams();
        // Example: a 1080 px window with dp2px(27) = 81 gives a 459 px square image, with a
        // further 9 dp margin on every side.
        layoutParams.width = windowWidth / 2 - DensityUtil.dp2px(mContext, 27);
        layoutParams.height = windowWidth / 2 - DensityUtil.dp2px(mContext, 27);
        layoutParams.setMargins(DensityUtil.dp2px(mContext, 9), DensityUtil.dp2px(mContext, 9), DensityUtil.dp2px(mContext, 9), DensityUtil.dp2px(mContext, 9));

        myHolder.item_img.setLayoutParams(layoutParams);
    }

    static class MyPlaceHolder extends RecyclerView.ViewHolder {
        ImageView item_imgType;
        ImageView item_img;
        TextView num;
        TextView describe;

        public MyPlaceHolder(View converView) {
            super(converView);
            item_img = (ImageView) converView.findViewById(R.id.img_smart);
            describe = (TextView) converView.findViewById(R.id.tv_describe);
            num = (TextView) converView.findViewById(R.id.tv_num);
        }

        /**
         * Returns the holder kept in the view's tag, making and tagging one on the first call, so
         * each view maps to a single holder.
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
