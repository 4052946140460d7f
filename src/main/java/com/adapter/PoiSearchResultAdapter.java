/*
 * Shows Baidu map POI search results in an AdapterView, one row per PoiInfo with its address and
 * name. setData swaps in a new result list and triggers a redraw. getView reuses the recycled row
 * view when it gets one and finds its text views through a holder cached in the view's tag.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.altaro.zuilem_c.R;

import java.util.List;

public class PoiSearchResultAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    /**
     * Public, and getCount, getItem and getView all read it at call time.
     */
    public List<PoiInfo> dataBeanList;//定义成public

    public PoiSearchResultAdapter(Context mContext, List<PoiInfo> dataBeenList) {
        this.mContext = mContext;
        this.dataBeanList = dataBeenList;
    }

    /**
     * Empties the previous list in place before replacing it, then asks the attached view to
     * redraw.
     */
    public void setData(List<PoiInfo> dataBeanList) {
        if(this.dataBeanList != null){
            this.dataBeanList.clear();
        }
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list set, returns an empty string rather than null.
        return dataBeanList == null ? "" : dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {
        // Inflates a row only when the list view has no recycled row to offer.
        if(converView==null){
            converView = View.inflate(mContext, R.layout.item_poi_search, null);
        }
        MyPlaceHolder myPlaceHolder = MyPlaceHolder.getMyPlaceHolder(converView);
        // The address goes into the tv_name_poi view and the POI name into tv_desc_poi.
        myPlaceHolder.item_name.setText(dataBeanList.get(position).address);
        myPlaceHolder.item_desc.setText(dataBeanList.get(position).name);
        return converView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    static class MyPlaceHolder{
        TextView item_name, item_desc;
        public MyPlaceHolder(View converView) {
            item_name = (TextView) converView.findViewById(R.id.tv_name_poi);
            item_desc = (TextView) converView.findViewById(R.id.tv_desc_poi);
        }

        /**
         * Creates the holder once per row view and keeps it in the view's tag for reuse.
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
