/*
 * Shows credits-order entries in a RecyclerView, one row per entry from the list inherited from
 * ListBaseAdapter. Each row is filled with the order number, title, total points and image. Each
 * row's button opens the order detail screen, passing that row's bean and a type flag of 1. The
 * row holder is cached on the row view's tag.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.home.CreditsOrderListBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.OrderDetailActivity;

public class CommodityAdapter extends ListBaseAdapter<CreditsOrderListBean.DataBean> {

    /**
     * Kept as an Activity so the click handler can start the detail screen with it directly.
     */
    private Activity mContext;

  public CommodityAdapter(Activity mContext) {
        this.mContext = mContext;
    }


    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot and not the order.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_order, parent, false);
        // The view was just inflated, so its tag is empty and a new holder is built here every
        // time.
        return MyPlaceHolder.getMyPlaceHolder(itemView);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyPlaceHolder myHolder = (MyPlaceHolder) holder;
        final String postId =mDataList.get(position).postid;

        myHolder.tv_commodity_order_no.setText(mDataList.get(position).order_no);
        myHolder.tv_commodity_name_o.setText(mDataList.get(position).title);
        // The raw price is placed between a total label and a points unit; e.g. a price of 300
        // shows 总价： 300 积分.
        myHolder.tv_commodity_price_o.setText("总价： "+mDataList.get(position).price+" 积分");
        // The bean's picture path is appended to a fixed server base, and the banner drawable is
        // passed to the loader as the fallback image.
        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + mDataList.get(position).pic_path, myHolder.iv_commodity_image_o, R.mipmap.home_center_banner);


        myHolder.bt_commodity_order_wl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("++++++++++++++++++++++++++++++++++  "+postId);
                Intent intent=new Intent(mContext , OrderDetailActivity.class);
                // Sends the whole bean read from the list at click time; putExtra takes it only if
                // the bean class is Serializable or Parcelable.
                intent.putExtra("dataBean",mDataList.get(position));
                intent.putExtra("type",1);
                mContext.startActivity(intent);
            }
        });
    }




    static  class MyPlaceHolder extends RecyclerView.ViewHolder{

        ImageView iv_commodity_image_o;
        TextView tv_commodity_order_no;
        TextView tv_commodity_name_o;
        TextView tv_commodity_price_o;
        Button bt_commodity_order_wl;


        public MyPlaceHolder(View convertView) {
            super(convertView);
            iv_commodity_image_o = (ImageView) convertView.findViewById(R.id.iv_commodity_image_o);
            tv_commodity_order_no = (TextView) convertView.findViewById(R.id.tv_commodity_order_no);
            tv_commodity_name_o = (TextView) convertView.findViewById(R.id.tv_commodity_name_o);
            tv_commodity_price_o = (TextView) convertView.findViewById(R.id.tv_commodity_price_o);
            bt_commodity_order_wl = (Button) convertView.findViewById(R.id.bt_commodity_order_wl);

        }

        /**
         * Returns the holder cached in the view's tag, creating and storing one on first use so
         * later lookups on the same view reuse it.
         */
        public static MyPlaceHolder getMyPlaceHolder(View convertView) {
            MyPlaceHolder holder = (MyPlaceHolder) convertView.getTag();
            if (holder == null) {
                holder = new MyPlaceHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
