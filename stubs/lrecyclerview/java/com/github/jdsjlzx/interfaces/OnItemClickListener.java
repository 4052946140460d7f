/*
 * Small working replacement for LRecyclerView (com.github.jdsjlzx), not the real library.
 * Built on the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28.0.0).
 * Item clicks of an LRecyclerViewAdapter; the position is the inner adapter's position.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
