package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.zuilem_c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One text row per item: the keyword lists of the search page and the sort popup of the product
 * list share it; subclasses only say which text an item shows.
 */
public abstract class KeywordAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mList;

    public KeywordAdapter(Context context, List<T> list) {
        mContext = context;
        setData(list);
    }

    /** null empties the list */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    protected abstract String getText(T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_keyword, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_keyword)).setText(getText(mList.get(position)));
        return convertView;
    }
}
