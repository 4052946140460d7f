/*
 * Small working replacement for LRecyclerView (com.github.jdsjlzx), not the real library.
 * Built on the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28.0.0).
 * A RecyclerView with pull-to-refresh (pull down at the top and release: LScrollListener.onRefresh;
 * setRefreshing(true) does the same from code), load-more (LScrollListener.onBottom when the last
 * item comes into view by scrolling, or the scroll stops there) and an empty view that is shown
 * instead of the list while the wrapped adapter has no items. The adapter is an LRecyclerViewAdapter.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        /** Pulled down and released at the top, or setRefreshing(true). */
        void onRefresh();

        /** The content moved back towards the top. */
        void onScrollUp();

        /** The content moved on towards the end. */
        void onScrollDown();

        /** The last item is in view. */
        void onBottom();

        /** The distances scrolled so far. */
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private static final float DRAG_RATE = 2f;

    private final RefreshHeader refreshHeader;
    private LScrollListener lScrollListener;
    private LRecyclerViewAdapter wrapAdapter;
    private boolean observing;
    private View emptyView;
    private boolean refreshing;
    private float lastY = -1;
    private int scrolledX;
    private int scrolledY;
    private boolean atBottom;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null && observing) {
            wrapAdapter.unregisterAdapterDataObserver(dataObserver);
            observing = false;
        }
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshHeader(refreshHeader);
        }
        super.setAdapter(adapter);
        if (wrapAdapter != null) {
            wrapAdapter.registerAdapterDataObserver(dataObserver);
            observing = true;
        }
        checkEmpty();
    }

    public void setLScrollListener(LScrollListener listener) {
        this.lScrollListener = listener;
    }

    /** Shown instead of the list while the wrapped adapter has no items. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /** The spinner style of the refresh header: the replacement always uses Android's small spinner. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        refreshHeader.setArrowImageResource(resId);
    }

    /** true: shows the refresh header and calls onRefresh (when a listener is set); false: hides it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (lScrollListener != null && !this.refreshing) {
                startRefresh();
            }
        } else if (this.refreshing) {
            refreshComplete();
        }
    }

    /** Ends a refresh: the refresh header hides. */
    public void refreshComplete() {
        refreshing = false;
        refreshHeader.refreshComplete();
    }

    private void startRefresh() {
        refreshing = true;
        refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
        scrollToPosition(0);
        lScrollListener.onRefresh();
    }

    private void checkEmpty() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        boolean empty = wrapAdapter.getInnerAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private boolean isOnTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lScrollListener == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && (deltaY > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (refreshHeader.releaseAction()) {
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX = Math.max(0, scrolledX + dx);
        scrolledY = Math.max(0, scrolledY + dy);
        if (lScrollListener == null) {
            return;
        }
        if (dy > 0) {
            lScrollListener.onScrollDown();
        } else if (dy < 0) {
            lScrollListener.onScrollUp();
        }
        lScrollListener.onScrolled(scrolledX, scrolledY);
        boolean bottom = isLastItemVisible();
        if (dy > 0 && bottom && !atBottom && !refreshing) {
            lScrollListener.onBottom();
        }
        atBottom = bottom;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (lScrollListener == null) {
            return;
        }
        lScrollListener.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !refreshing && isLastItemVisible()) {
            lScrollListener.onBottom();
        }
    }

    /** True when the last item (before the footer, which may have no height) is in view and the items do not all fit. */
    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int footers = wrapAdapter != null ? wrapAdapter.getFooterViewsCount() : 0;
        return visibleCount > 0 && last >= totalCount - 1 - footers && totalCount > visibleCount;
    }
}
