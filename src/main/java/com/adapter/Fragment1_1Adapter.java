/*
 * Backs an order list with rows inflated from a fixed layout, reusing each row's view holder
 * through the view tag. When no list has been set, getCount reports ten rows so the layout can be
 * seen with its static contents. The row texts are looked up but not filled from the list. Each
 * row's grab button shows a toast and a dialog whose confirm button only closes it.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.utils.AlertDialog;
import com.altaro.zuilem_c.R;

import java.util.List;

/**
 * 订单fragment1-1adapter
 */
public class Fragment1_1Adapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public Fragment1_1Adapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Ten rows while list is null; once setList gives a list, its size is used. setList does
        // not call notifyDataSetChanged, so the caller must.
        return list == null ? 10 : list.size();

    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so setList must have been called with a list long enough for
        // position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder ho;
        // A null convertView means there is no row to recycle: inflate a new one, find its views
        // once and keep them in the tag.
        if (convertView == null) {
            ho = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_fragment1_1, null);
            //获取控件 设置与点事件
            ho.tv_medistance = (TextView) convertView.findViewById(R.id.distanceme_fragment1_1);//距离我的距离
            ho.tv_takedistance = (TextView) convertView.findViewById(R.id.takedistance_fragment1_1);//取货地到送货的距离
            ho.tv_takearea = (TextView) convertView.findViewById(R.id.takearea_fragment1_1);//取货区域
            ho.tv_sendarea = (TextView) convertView.findViewById(R.id.sendarea_fragment1_1);//送货区域
            ho.tv_ispay = (TextView) convertView.findViewById(R.id.ispay_fragment1_1);//是否支付
            ho.tv_reservetime = (TextView) convertView.findViewById(R.id.reservetime_fragment1_1);//预约时间
            ho.tv_qiangan = (TextView) convertView.findViewById(R.id.qiangdan_fragment1_1);//抢单

            convertView.setTag(ho);
        } else {
            ho = (ViewHolder) convertView.getTag();
        }

        // Set on every call, so a recycled row's button replaces the listener from its previous
        // position.
        ho.tv_qiangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "弹框抢单是否成功", Toast.LENGTH_SHORT).show();

                AlertDialog.Builder ibuilder = new AlertDialog.Builder(context);
                ibuilder.setMessage(R.string.dialog_robbed);
                // A null listener lets the positive button simply dismiss the dialog.
                ibuilder.setPositiveButton(R.string.confirm_close, null);
                ibuilder.create().show();
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_medistance;
        private TextView tv_takedistance;
        private TextView tv_takearea;
        private TextView tv_sendarea;
        private TextView tv_ispay;
        private TextView tv_reservetime;
        private TextView tv_qiangan;
    }
}
