/*
 * Small working replacement for LRecyclerView (com.github.jdsjlzx), not the real library.
 * Built on the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28.0.0).
 * Footer state of a list whose adapter is an LRecyclerViewAdapter.
 */
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    /**
     * Shows the footer in the given state and scrolls to it. When the list holds fewer items than
     * pageSize (a single page), no footer is added. In the NetWorkError state a click on the
     * footer calls errorListener.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(adapter instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter wrapper = (LRecyclerViewAdapter) adapter;
        if (wrapper.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer;
        if (wrapper.getFooterViewsCount() > 0) {
            footer = (LoadingFooter) wrapper.getFooterView();
            footer.setState(state);
        } else {
            footer = new LoadingFooter(instance);
            footer.setState(state);
            wrapper.addFooterView(footer);
        }
        if (state == LoadingFooter.State.NetWorkError) {
            footer.setOnClickListener(errorListener);
        }
        recyclerView.scrollToPosition(wrapper.getItemCount() - 1);
    }

    /** Changes the state of a footer the list already has; does nothing without one. */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) adapter).getFooterViewsCount() > 0) {
            ((LoadingFooter) ((LRecyclerViewAdapter) adapter).getFooterView()).setState(state);
        }
    }

    /** The footer's state, Normal when the list has no footer. */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) adapter).getFooterViewsCount() > 0) {
            return ((LoadingFooter) ((LRecyclerViewAdapter) adapter).getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }
}
