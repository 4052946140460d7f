/*
 * Binds unused-coupon entries to the rows of a list view, inflating item_coupon_unuse for each new
 * row and keeping its child views in a ViewHolder stored as the row's tag. getCount treats a null
 * list as empty. setList only swaps the backing list, so the caller must call notifyDataSetChanged
 * to redraw. getView copies each field of the entry at the given position into the row. The coupon
 * type string also picks the title colour and the background image.
 */
package com.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.mine.CouponBean;
import com.altaro.zuilem_c.R;

import java.util.List;

/**
 * 描述：
 * 未使用
 */

public class FragmentCouponUnUseAdapter extends BaseAdapter {
    /**
     * Backing entries, which may be null. getCount then reports zero rows, so getView is not
     * reached.
     */
    private List<CouponBean.DataBean.UnusedListBean> list;
    private Context context;

    public FragmentCouponUnUseAdapter(Context context, List<CouponBean.DataBean.UnusedListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference only and does not notify the view, so nothing is redrawn until the
     * caller notifies the adapter.
     */
    public void setList(List<CouponBean.DataBean.UnusedListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.item_coupon_unuse, null);
            // A freshly inflated row normally has no tag yet, so a holder is built here and
            // attached to the row for later reuse.
            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            // A recycled row already carries the holder attached when it was first inflated, so no
            // view lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field is written when the value is present. A null text or a zero amount empties
        // the field, so a recycled row shows nothing of the coupon it showed before.
        if (list.get(position).couponType != null) {
            holder.tv_title.setText(list.get(position).couponType);
        } else {
            holder.tv_title.setText("");
        }
        if (list.get(position).content != null) {
            holder.tv_content.setText(list.get(position).content);
        } else {
            holder.tv_content.setText("");
        }
        if (list.get(position).validTime != null) {
            holder.tv_time.setText("有效期：" + list.get(position).validTime);
        } else {
            holder.tv_time.setText("");
        }
        // A zero amount is shown as an empty field rather than as "0".
        if (list.get(position).couponAmount != 0) {
            holder.tv_num.setText(String.valueOf(list.get(position).couponAmount));
        } else {
            holder.tv_num.setText("");
        }
        // Only the three listed type strings set the title colour and the image. Any other type,
        // or a null type, keeps whatever colour and image the row had before.
        if (list.get(position).couponType != null) {
            if (list.get(position).couponType.equals("抵扣券")) {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.red));
                holder.imageView.setImageResource(R.mipmap.coupon_dikou);
            } else if (list.get(position).couponType.equals("现金券")) {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.gray));
                holder.imageView.setImageResource(R.mipmap.coupon_xianjin);
            } else if (list.get(position).couponType.equals("通用券")) {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.light_blue));
                holder.imageView.setImageResource(R.mipmap.coupon_tongyong);
            }
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row so that getView only writes values into
     * them.
     */
    private class ViewHolder {
        TextView tv_content;
        TextView tv_title;
        ImageView imageView;
        TextView tv_time;
        TextView tv_num;
        TextView tv_num_unit;

        public ViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.img_bg);
            tv_title = (TextView) v.findViewById(R.id.tv_name);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_num = (TextView) v.findViewById(R.id.tv_num);
            tv_num_unit = (TextView) v.findViewById(R.id.tv_num_unit);
        }
    }

}
