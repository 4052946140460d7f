/*
 * Binds product cards for a two-column recommendation list held in ListBaseAdapter's mDataList.
 * Row 0 shows only the header text. A final row whose product name is "-----" shows an end-of-list
 * text. Every other row shows name, sale price, struck-through original price and a server image.
 * Each bind then resizes the image to a square and sets the card height and side margin from the
 * row's position and parity.
 */
package com.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.ListBaseAdapter;
import com.bean.home.CommendBrandListBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

public class DataAdapter extends ListBaseAdapter<CommendBrandListBean.DataBean> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int windowWidth = 0;
    /**
     * These three heights are recomputed from the window width on every bind, so the constructor's
     * values only stand until the first row is bound.
     */
    private int largeCardHeight;
    private int smallCardHeight;
    private int lastCardHeight;

    public DataAdapter(Context context) {
        mContext = context;
        windowWidth = Utils.getWindowWidth(mContext);
        mLayoutInflater = LayoutInflater.from(mContext);
        largeCardHeight = 90 * (int) mContext.getResources().getDisplayMetrics().density;
        smallCardHeight = 200 * (int) mContext.getResources().getDisplayMetrics().density;
        lastCardHeight = 110 * (int) mContext.getResources().getDisplayMetrics().density;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.sample_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (position == 0) {
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.commend.setVisibility(View.VISIBLE);
        } else if (position == mDataList.size() - 1 && mDataList.get(position).product_name != null && mDataList.get(position).product_name.equals("-----")) {
            viewHolder.commend.setText("没有更多了");
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.commend.setVisibility(View.VISIBLE);

        } else {
            viewHolder.commend.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.VISIBLE);

            viewHolder.tv_product_name.setText(mDataList.get(position).product_name);
            viewHolder.tv_product_price.setText("￥" + mDataList.get(position).sale_price);
            viewHolder.tv_product_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            viewHolder.tv_product_oldPrice.getPaint().setAntiAlias(true);//抗锯齿
            viewHolder.tv_product_oldPrice.setText("￥" + mDataList.get(position).product_price);

            // The image URL is the fixed server prefix plus the item's relative path, with the
            // banner drawable shown until the load finishes.
            ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + mDataList.get(position).path, viewHolder.img_product, R.mipmap.home_center_banner);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.img_product.getLayoutParams();
        // Width and height get the same value, so the image is square: half the window minus a 30
        // dp inset. This also runs for header and end rows, whose content is hidden.
        layoutParams.width = windowWidth / 2 - DensityUtil.dp2px(mContext, 30);
        layoutParams.height = windowWidth / 2 - DensityUtil.dp2px(mContext, 30);
        viewHolder.img_product.setLayoutParams(layoutParams);

        // Example: a 1080 px window with dp2px(60) = 180 gives item_height 720, so large =
        // 90*720/200 = 324, small = 720 and last = 110*720/200 = 396; integer division drops any
        // fraction.
        int item_height = windowWidth / 2 + DensityUtil.dp2px(mContext, 60);
        largeCardHeight = 90 * item_height / 200;
        smallCardHeight = item_height;
        lastCardHeight = 110 * item_height / 200;

        // 如果是最后一条数据，最后一条高度减小
        if (position == mDataList.size() - 1) {
            if (mDataList.get(position).product_name != null && mDataList.get(position).product_name.equals("-----")) {
                if (position % 2 == 0) {
                    viewHolder.cardView.getLayoutParams().height = lastCardHeight;
                } else {
                    viewHolder.cardView.getLayoutParams().height = largeCardHeight;
                }
            } else {
                viewHolder.cardView.getLayoutParams().height = smallCardHeight;
            }

        } else {
            viewHolder.cardView.getLayoutParams().height = position == 0 ? largeCardHeight : smallCardHeight;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
        // Even positions get a 9 dp left margin and odd ones a 9 dp right margin, so the two
        // parities are inset on opposite sides.
        if (position % 2 == 0) {
            params.setMargins(DensityUtil.dp2px(mContext, 9), 0, 0, 0);
        } else {
            params.setMargins(0, 0, DensityUtil.dp2px(mContext, 9), 0);
        }
        viewHolder.cardView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView textView;
        private ImageView img_product;
        private TextView tv_product_name;
        private TextView tv_product_price;
        private TextView tv_product_oldPrice;
        private TextView commend;
        private LinearLayout content;

        /**
         * Each view is looked up once here. tv_commend serves both the header and the end rows,
         * and only the end row sets its text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            commend = (TextView) itemView.findViewById(R.id.tv_commend);
            textView = (TextView) itemView.findViewById(R.id.info_text);
            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_product_oldPrice = (TextView) itemView.findViewById(R.id.tv_product_oldPrice);
        }

    }
}
