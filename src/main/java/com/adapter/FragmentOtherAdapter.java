/*
 * Shows one RecyclerView row per key of the inherited map, each with the key as the area heading
 * and a nested GridView built from that key's map value. The key list is built once in the
 * constructor, so rows follow the map's iteration order at that moment.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bean.Entity;
import com.bean.sort.OtherBrandListBean;
import com.altaro.zuilem_c.R;

import java.util.ArrayList;

/*
 *fragment 其它的页面 ，加载出来的recylerview的适配器
 */
public class FragmentOtherAdapter<T extends Entity> extends ListBaseAdapter<OtherBrandListBean.DataBean> {

    private Context mContext;


    public FragmentOtherAdapter(Context mContext) {
        this.mContext = mContext;
        keys = new ArrayList<String>();
        // Snapshot of the map's keys; position i in onBindViewHolder reads keys.get(i), so keys
        // and map must stay in step.
        for (String key : map.keySet()) {
            keys.add(key);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the map while rows index the key list; the two match only while the
        // map is unchanged since construction.
        return map == null ? 0 : map.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Single view type, so every row uses the same layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_other, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;

        myHolder.tv_other_area.setText(keys.get(position));
        // A new grid adapter is created at each bind, so a recycled row's grid shows the data for
        // its new key.
        myHolder.gridView_other.setAdapter(new FragOtherItemGridViewAdapter(mContext, map.get(keys.get(position))));

    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_other_all;
        TextView tv_other_area;
        GridView gridView_other;

        public MyHolder(View convertView) {
            super(convertView);
            tv_other_all = (TextView) convertView.findViewById(R.id.tv_other_all);
            tv_other_area = (TextView) convertView.findViewById(R.id.tv_other_area);
            gridView_other = (GridView) convertView.findViewById(R.id.item_fragment_other_gridView);
        }

        /**
         * Caches the holder in the view's tag, so repeated calls on one view return the same
         * holder.
         */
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
