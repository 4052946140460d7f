package com.adapter;

import android.support.v7.widget.RecyclerView;

import com.bean.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the paged list adapters: the rows are mDataList; the grouped lists (FragmentOther) use
 * map, whose group names in order are keys.
 */
public abstract class ListBaseAdapter<T extends Entity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ArrayList<T> mDataList = new ArrayList<T>();
    protected Map<String, List<T>> map = new LinkedHashMap<String, List<T>>();
    protected List<String> keys = new ArrayList<String>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** Appends the rows of a page. */
    public void addAll(Collection<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /** Adds groups (a later page's groups of the same name replace the earlier ones). */
    public void addAllMap(Map<String, List<T>> groups) {
        map.putAll(groups);
        keys.clear();
        keys.addAll(map.keySet());
        notifyDataSetChanged();
    }

    public void clearMap() {
        map.clear();
        keys.clear();
        notifyDataSetChanged();
    }
}
