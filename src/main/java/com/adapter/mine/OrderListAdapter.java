/*
 * Renders an order list in a RecyclerView from one flat list of Bean rows of three kinds, keyed by
 * Bean.type: X rows are order headers, Y rows are products, and Z rows hold action buttons chosen
 * by the order state. Product rows and buttons report taps through OnCallBackListener with an
 * action code and the adapter position minus one. setItemData writes a state change back into the
 * list. It either updates one order's state and its header text, or removes every row that shares
 * the order number. In both cases it then sends a broadcast. isRefresh forces Z rows to rebuild
 * their buttons.
 */
package com.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.ListBaseAdapter;
import com.bean.Entity;
import com.bean.mine.Bean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表adapter
 */

public class OrderListAdapter<T extends Entity> extends ListBaseAdapter<Bean> implements View.OnClickListener {

    /**
     * Receives taps on X and Z rows through onClick. Y rows have their item listener replaced in
     * onBindViewHolder, so they never reach it.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnCallBackListener listener;

    private Context mContext;
    private int itemWidth;
    /**
     * Action code passed to OnCallBackListener. It is shared by all rows and overwritten by most
     * button taps. The pay button passes 3 directly and leaves this field unchanged.
     */
    private int type = 1;
    /**
     * Set by the caller to force every Z row to rebuild its buttons on the next bind. It is
     * cleared only when the last list row binds as a Z row.
     */
    public boolean isRefresh;

    public OrderListAdapter(Context context) {
        this.mContext = context;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Width of one button, sized so that four buttons and their three 15 px left margins (45
        // px) fit beside 30 dp of padding. For example, with a width of 1080 and dp2px giving 90
        // for 30, the result is (1080 - 45 - 90) / 4 = 236 px.
        itemWidth = (width - 45 - DensityUtil.dp2px(mContext, 30)) / 4;
    }

    public void setListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * @param type       type=0:单个商品订单状态改变   否则整单状态改变
     */
    public void setItemData(int type, int position, int orderState) {
        // Single-item change: stores the new state on the row's mDataBean. It then rewrites the
        // description of each X header with the same order number, for states 4, 10, 5, 11 and 7
        // only. Other states leave the header text as it was, though the header is still
        // refreshed.
        if (type == 0) {
            mDataList.get(position).mDataBean.orderState = orderState;
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).type == Bean.X_TYPE)
                    if (mDataList.get(i).orderNo.equals(mDataList.get(position).orderNo)) {
                        if (orderState == 4)
                            mDataList.get(i).orderStateDesc = "待评价";
                        else if (orderState == 10)
                            mDataList.get(i).orderStateDesc = "已取消";
                        else if (orderState == 5)
                            mDataList.get(i).orderStateDesc = "已退货";
                        else if (orderState == 11)
                            mDataList.get(i).orderStateDesc = "已评价";
                        else if (orderState == 7)
                            mDataList.get(i).orderStateDesc = "待退货";

                        notifyItemChanged(i);
                    }
            }
            notifyItemChanged(position);

        } else {
            // Whole-order change: collects every row whose orderNo equals that of the row at
            // position, then removes them. Collecting first keeps the indices stable during the
            // scan. Rows with a null orderNo are never collected.
            int n = 0;
            List<Bean> removeBeans = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).orderNo != null)
                    if (mDataList.get(i).orderNo.equals(mDataList.get(position).orderNo)) {
                        removeBeans.add(mDataList.get(i));
                        n++;
                    }
            }
            for (int i = 0; i < removeBeans.size(); i++) {
                if (mDataList.contains(removeBeans.get(i)))
                    mDataList.remove(removeBeans.get(i));
            }

            // Assumes position is the last row of the order's contiguous block. For example, an
            // order that fills indices 4 to 6 gives n = 3, and position 6 reports removal of 3
            // rows starting at 4.
            notifyItemRangeRemoved(position + 1 - n, n);
        }

        // Sent after either branch, so receivers registered for this action hear of every state
        // change made here.
        Intent intent = new Intent();
        intent.setAction("com.altaro.zuileme_c.updateordernumber");
        mContext.sendBroadcast(intent);
    }


    @Override
    public void onClick(View v) {
        // Passes the row's tag, which must be a String or null. Z rows carry their order number as
        // the tag, set in onBindViewHolder.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each Bean's type field selects its view type. A null list reports type 0.
        return mDataList == null ? 0 : mDataList.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        RecyclerView.ViewHolder holer = null;
        View v;
        // Each row kind inflates its own layout with no parent and registers this adapter as its
        // click listener.
        switch (viewtype) {
            case Bean.Y_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylce_item_y, null);
                holer = new ContextHoler(v);
                v.setOnClickListener(this);
                break;
            case Bean.X_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylce_item_x, null);
                holer = new TitleHoler(v);
                v.setOnClickListener(this);
                break;
            case Bean.Z_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylce_item_z, null);
                holer = new PriceHolder(v);
                v.setOnClickListener(this);
                break;
        }
        holer.setIsRecyclable(true);
        return holer;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case Bean.Y_TYPE:
                ContextHoler productHolder = ((ContextHoler) holder);
                productHolder.textView.setText(mDataList.get(position).mProductListBean.productName);
                productHolder.price.setText("￥" + mDataList.get(position).mProductListBean.productPrice);
                productHolder.num.setText(mDataList.get(position).mProductListBean.productCount + "");
                // The image URL is a fixed server base followed by the product's pictures field.
                // home_center_banner is shown until the image loads.
                ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + mDataList.get(position).mProductListBean.pictures, productHolder.imageView, R.mipmap.home_center_banner);
                // Replaces the adapter-wide click listener set in onCreateViewHolder, so product
                // rows report to OnCallBackListener with code 7 and the row position, read at click
                // time (one above, below the refresh header). setListener must be called before any
                // row is clicked.
                productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = 7;
                        listener.callBack(type, holder.getAdapterPosition() - 1);
                    }
                });
                break;
            case Bean.X_TYPE:
                TitleHoler textholer = (TitleHoler) holder;
                textholer.textView.setText("订单号：" + mDataList.get(position).orderNo);
                // The header shows whatever orderStateDesc holds. setItemData rewrites that text
                // when an order's state changes.
                textholer.orderState.setText("订单状态：" + mDataList.get(position).orderStateDesc);

                // Only the returned-goods description turns red. Every other value, including
                // null, is shown in light blue.
                if (mDataList.get(position).orderStateDesc != null && mDataList.get(position).orderStateDesc.equals("已退货"))
                    textholer.orderState.setTextColor(mContext.getResources().getColor(R.color.red));
                else
                    textholer.orderState.setTextColor(mContext.getResources().getColor(R.color.light_blue));
                break;
            case Bean.Z_TYPE:
                Log.i("orderState", "orderState:" + mDataList.get(position).mDataBean.orderState);
                PriceHolder buttonHolder = (PriceHolder) holder;
                // A Z row's tag holds the order number whose buttons it currently shows. Rebinding
                // the same order to the same holder therefore skips the rebuild below.
                String tag = (String) holder.itemView.getTag();
                String orderNo = mDataList.get(position).mDataBean.orderNo;
                // Rebuild the buttons only when refreshing or when the holder shows another order
                if (isRefresh || null == tag || !tag.equals(orderNo)) {
                    // The flag stays set until the last position binds, so every Z row bound
                    // during one refresh pass rebuilds its buttons.
                    if (position == mDataList.size() - 1)
                        isRefresh = false;
                    buttonHolder.itemView.setTag(orderNo);
                    // Old buttons are cleared first, so a recycled holder does not keep the
                    // buttons of the order it showed before.
                    buttonHolder.ll_state.removeAllViews();
                    // State-to-button mapping. State 6 gives cancel (code 1) and pay (3). States
                    // 0, 1 and 2 give reorder (8) and cancel (9). State 3 gives reorder (8),
                    // return (2), logistics (4) and confirm receipt (5). States 4 and 9 give
                    // reorder (8) and review (6). States 5, 7, 8, 11 and 10 give reorder (8) only.
                    // Any other state leaves the row empty.
                    if (mDataList.get(position).mDataBean.orderState == 6) {
                        TextView cancelBtn = initButton(itemWidth, R.drawable.bg_stroke_gray, 0, R.color.light_gray, "取消订单");
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 1;
                                // getAdapterPosition is read at tap time, so rows inserted or
                                // removed after binding are taken into account. One is subtracted
                                // before the value is reported, as in every callback here.
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(cancelBtn);

                        TextView toPayBtn = initButton(itemWidth, R.drawable.btn_shape_red_nomal, 15, R.color.red, "去付款");
                        toPayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.callBack(3, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(toPayBtn);
                    } else if (mDataList.get(position).mDataBean.orderState == 0 ||
                            mDataList.get(position).mDataBean.orderState == 1 ||
                            mDataList.get(position).mDataBean.orderState == 2) {
                        TextView reBuyTextView = initButton(itemWidth, R.drawable.btn_shape_red_nomal, 0, R.color.red, "再来一单");
                        reBuyTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 8;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(reBuyTextView);

                        TextView button1 = initButton(itemWidth, R.drawable.bg_stroke_gray, 15, R.color.light_gray, "取消订单");
                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 9;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(button1);
                    } else if (mDataList.get(position).mDataBean.orderState == 3) {
                        TextView btn1 = initButton(itemWidth, R.drawable.btn_shape_red_nomal, 0, R.color.red, "再来一单");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 8;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(btn1);

                        TextView btn2 = initButton(itemWidth, R.drawable.bg_stroke_gray, 15, R.color.gray, "申请退货");
                        buttonHolder.ll_state.addView(btn2);
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 2;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });

                        TextView btn3 = initButton(itemWidth, R.drawable.bg_stroke_black, 15, R.color.light_gray, "查看物流");
                        buttonHolder.ll_state.addView(btn3);

                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 4;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });


                        TextView btn4 = initButton(itemWidth, R.drawable.bg_stroke_blue, 15, R.color.light_blue, "确认收货");
                        btn4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 5;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });

                        buttonHolder.ll_state.addView(btn4);
                    } else if (mDataList.get(position).mDataBean.orderState == 4 ||
                            mDataList.get(position).mDataBean.orderState == 9) {
                        TextView btn1 = initButton(itemWidth, R.drawable.btn_shape_red_nomal, 0, R.color.red, "再来一单");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 8;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(btn1);

                        TextView btn2 = initButton(itemWidth, R.drawable.bg_stroke_orange, 15, R.color.oranger, "评价");
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 6;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(btn2);
                    } else if (mDataList.get(position).mDataBean.orderState == 5 ||
                            mDataList.get(position).mDataBean.orderState == 8 ||
                            mDataList.get(position).mDataBean.orderState == 11 ||
                            mDataList.get(position).mDataBean.orderState == 7) {
                        TextView btn1 = initButton(itemWidth, R.drawable.btn_shape_red_nomal, 0, R.color.red, "再来一单");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 8;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(btn1);
                    } else if (mDataList.get(position).mDataBean.orderState == 10) {
                        TextView btn1 = initButton(itemWidth, R.drawable.btn_shape_red_nomal, 0, R.color.red, "再来一单");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = 8;
                                listener.callBack(type, holder.getAdapterPosition() - 1);
                            }
                        });
                        buttonHolder.ll_state.addView(btn1);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Same as the method below, but the button is only as wide as its content.
     */
    private TextView initButton(int drawable, int left, int textColor, String text) {
        return initButton(LinearLayout.LayoutParams.WRAP_CONTENT, drawable, left, textColor, text);
    }

    /**
     * Builds one action button. The margin and padding are in pixels, textColor is a colour
     * resource id, and the text size of 12 is in sp. A null text leaves the button without text or
     * text colour.
     */
    private TextView initButton(int width, int drawable, int left, int textColor, String text) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(left, 0, 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        textView.setPadding(30, 20, 30, 20);
        textView.setBackgroundResource(drawable);
        if (text != null) {
            textView.setText(text);
            textView.setTextColor(mContext.getResources().getColor(textColor));
            textView.setTextSize(12);
        }
        return textView;
    }

    /**
     * Holds the views of a product row, filled from mProductListBean in onBindViewHolder.
     */
    public class ContextHoler extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public TextView price;
        public TextView num;
        public TextView deleteCartTv, addCartTv;

        public ContextHoler(View textview) {
            super(textview);
            textView = (TextView) textview.findViewById(R.id.tv_product_name);
            imageView = (ImageView) textview.findViewById(R.id.iv_product);
            price = (TextView) textview.findViewById(R.id.tv_product_price);
            num = (TextView) textview.findViewById(R.id.tv_product_num);
        }
    }

    /**
     * Holds the order number and state labels of a header row.
     */
    public class TitleHoler extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView orderState;

        public TitleHoler(View textview) {
            super(textview);
            textView = (TextView) textview.findViewById(R.id.tv_order_name);
            orderState = (TextView) textview.findViewById(R.id.tv_order_state);
        }
    }


    /**
     * Only ll_state is looked up. onBindViewHolder creates the buttons and adds them to it.
     */
    public class PriceHolder extends RecyclerView.ViewHolder {
        public TextView btn_more;
        public TextView btn_confirm;
        public TextView btn_return;
        public TextView btn_logistics;
        public LinearLayout ll_state;

        public PriceHolder(View textview) {
            super(textview);
            ll_state = (LinearLayout) textview.findViewById(R.id.ll_state);
        }
    }

    /**
     * Receives a tapped X or Z row together with its String tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    /**
     * type is one of the action codes set in onBindViewHolder (1 to 9). position is the adapter
     * position minus one.
     */
    public interface OnCallBackListener {
        void callBack(int type, int position);
    }
}
