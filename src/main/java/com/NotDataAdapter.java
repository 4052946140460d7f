/*
 * Fills a list with one placeholder row, inflated from item_not_data, for when a request returns
 * no entries; MasterActivity sets it when its culture list comes back empty. The row has no item
 * behind it and cannot be selected.
 */
package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.altaro.zuilem_c.R;

/** A list's one row that says there is nothing to show. */
public class NotDataAdapter extends BaseAdapter {
    private Context mContext;

    public NotDataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false keeps the placeholder row from reacting to taps or to an item-click
        // listener.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_not_data, null);
        }
        return convertView;
    }
}
