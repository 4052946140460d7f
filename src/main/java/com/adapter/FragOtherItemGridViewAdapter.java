/*
 * Fills a grid of brands from a list of OtherBrandListBean entries, showing each brand's name and
 * a logo loaded with Glide. Tapping a cell opens PlaceActivity with that brand's name and id. A
 * null list counts as empty for the row count and item lookup. Rows are reused through a holder
 * stored in the view's tag.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.sort.OtherBrandListBean;
import com.bumptech.glide.Glide;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.sortactivity.PlaceActivity;

import java.util.List;

public class FragOtherItemGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<OtherBrandListBean.DataBean> dataBeanList;

    public FragOtherItemGridViewAdapter(Context context, List<OtherBrandListBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is never asked for a row.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns an empty string instead of a bean.
        return dataBeanList == null ? "" : dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragsortchange, null);
        }

        MyHolder holder = MyHolder.getHolder(convertView);

        // A new listener is set on each bind and replaces the one left from the row's previous
        // position, so a reused view opens the brand it now shows.
        holder.ll_fragsortchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlaceActivity.class);
                intent.putExtra("brand_name", dataBeanList.get(position).brandname);
                // The id is sent as a String through String.valueOf, so the receiver must read a
                // string extra; e.g. id 12 becomes "12".
                intent.putExtra("brand_id", String.valueOf(dataBeanList.get(position).brand_id));
                context.startActivity(intent);
            }
        });

        // A missing name is shown as 未知.
        String brandName = (dataBeanList.get(position).brandname == null ? "未知" : dataBeanList.get(position).brandname);
        holder.item_title.setText(brandName);

        // The logo path is appended to the fixed server base. Glide shows the placeholder until
        // the image arrives, then crops it to fill the cell.
        Glide.with(context)
                .load("http://203.0.113.10:8090/easy/" + dataBeanList.get(position).logo)
                .centerCrop()
                .placeholder(R.mipmap.home_tuijian_default_img)
                .crossFade()
                .into(holder.item_img);
        return convertView;
    }


    static class MyHolder {
        LinearLayout ll_fragsortchange;
        ImageView item_img;
        TextView item_title;

        public MyHolder(View convertView) {
            ll_fragsortchange = (LinearLayout) convertView.findViewById(R.id.ll_fragsortchange);
            item_img = (ImageView) convertView.findViewById(R.id.item_fragsortchange_img);
            item_title = (TextView) convertView.findViewById(R.id.item_fragsortchange_title);
        }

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
