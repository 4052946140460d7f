/*
 * Fills a grid with recommended product entries. Each cell shows the product name, the sale price
 * and an image that Glide loads from a fixed server base plus the entry's path. Cells are inflated
 * from item_gridview_smart when not recycled, and MyPlaceHolder keeps each cell's views in its
 * tag. setData swaps the list and notifies the grid. The image is resized to a square derived from
 * the window width on every bind.
 */
package com.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.home.CommendBrandListBean;
import com.bumptech.glide.Glide;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

import java.util.List;

public class RecommendGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommendBrandListBean.DataBean> dataBeanList;

    public RecommendGridViewAdapter(Context mContext, List<CommendBrandListBean.DataBean> dataBeenList) {
        this.mContext = mContext;
        dataBeanList = dataBeenList;
    }

    public void setData(List<CommendBrandListBean.DataBean> dataBeanList) {
        // The old list is cleared in place before the reference is replaced, so other code holding
        // that same list sees it emptied.
        if (this.dataBeanList != null)
            this.dataBeanList.clear();
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list, an empty string is returned instead of null.
        return dataBeanList == null ? "" : dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_gridview_smart, null);
        }
        MyPlaceHolder myPlaceHolder = MyPlaceHolder.getMyPlaceHolder(converView);
        // A null product name is shown as an empty label. The price is concatenated as-is after
        // the currency sign.
        String describeStr = dataBeanList.get(position).product_name == null ? "" : dataBeanList.get(position).product_name;
        myPlaceHolder.describe.setText(describeStr);
        myPlaceHolder.num.setText("￥" + dataBeanList.get(position).sale_price);
        Glide.with(converView.getContext())
                .load("http://203.0.113.10:8090/easy/" + dataBeanList.get(position).path)
                .centerCrop()
                .placeholder(R.mipmap.home_pic_yingjia)
                .crossFade()
                .into(myPlaceHolder.item_img);
        // The image is forced to a square that is half of the window width minus 100 dp. For
        // example, a 1080 px window with dp2px giving 300 for 100 yields (1080 - 300) / 2 = 390 px
        // on each side.
        myPlaceHolder.item_img.getLayoutParams().width = (Utils.getWindowWidth(mContext) - DensityUtil.dp2px(mContext, 100)) / 2;
        myPlaceHolder.item_img.getLayoutParams().height = (Utils.getWindowWidth(mContext) - DensityUtil.dp2px(mContext, 100)) / 2;
        return converView;
    }

    static class MyPlaceHolder {
        TextView describe, num;
        ImageView item_img, item_imgType;

        public MyPlaceHolder(View converView) {
            item_img = (ImageView) converView.findViewById(R.id.img_smart);
            describe = (TextView) converView.findViewById(R.id.tv_describe);
            num = (TextView) converView.findViewById(R.id.tv_num);
        }

        /**
         * Reuses the holder stored in the view's tag, or builds one and stores it, so lookups
         * happen once per inflated cell.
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
