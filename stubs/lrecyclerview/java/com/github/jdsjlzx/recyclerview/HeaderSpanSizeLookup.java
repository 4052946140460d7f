/*
 * Small working replacement for LRecyclerView (com.github.jdsjlzx), not the real library.
 * Built on the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28.0.0).
 * In a grid, the refresh header, the header views and the footer take the whole row.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final LRecyclerViewAdapter adapter;
    private final int spanSize;

    public HeaderSpanSizeLookup(LRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isInnerItem(position) ? 1 : spanSize;
    }
}
