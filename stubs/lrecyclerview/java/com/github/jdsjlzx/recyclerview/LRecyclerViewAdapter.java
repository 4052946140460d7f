/*
 * Small working replacement for LRecyclerView (com.github.jdsjlzx), not the real library.
 * Built on the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28.0.0).
 * Wraps the list's own adapter and adds, in this order: the refresh header of the LRecyclerView
 * it is set on, the header views, the list's items, the footer views. Item clicks report the
 * position in the wrapped adapter.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list's own adapter and lays out positions as the optional refresh header, then the
 * header views, the inner items and the footer views. Inner change notices are passed on shifted
 * by innerOffset(), so they land on the matching wrapped positions; moves and full changes redraw
 * everything. Headers and footers get view types from a reserved range near Integer.MIN_VALUE.
 * Each is shown inside a FrameLayout holder of its own, which first takes the view off any former
 * parent.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 1;
    /**
     * Header types run up to TYPE_FOOTER_BASE - 1 and footer types up to TYPE_SPECIAL_END - 1, so
     * each list maps back correctly for at most 1000 views. An inner view type in this range would
     * be treated as a header or footer.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE + 1001;
    private static final int TYPE_SPECIAL_END = Integer.MIN_VALUE + 2001;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private View refreshHeader;
    private OnItemClickListener onItemClickListener;

    @SuppressWarnings("rawtypes")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /** The first footer view, or null. */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    /** True when the position holds one of the wrapped adapter's items (not a header or footer). */
    public boolean isInnerItem(int position) {
        int inner = position - innerOffset();
        return inner >= 0 && inner < innerAdapter.getItemCount();
    }

    void setRefreshHeader(View refreshHeader) {
        this.refreshHeader = refreshHeader;
        notifyDataSetChanged();
    }

    private int innerOffset() {
        return (refreshHeader != null ? 1 : 0) + headerViews.size();
    }

    @Override
    public int getItemCount() {
        return innerOffset() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        position -= headerViews.size();
        int innerCount = innerAdapter.getItemCount();
        if (position < innerCount) {
            return innerAdapter.getItemViewType(position);
        }
        return TYPE_FOOTER_BASE + (position - innerCount);
    }

    private static boolean isSpecialType(int viewType) {
        return viewType >= TYPE_REFRESH_HEADER && viewType < TYPE_SPECIAL_END;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isSpecialType(viewType)) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SpecialViewHolder(container);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (isSpecialType(viewType)) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType < TYPE_FOOTER_BASE) {
                view = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else {
                view = footerViews.get(viewType - TYPE_FOOTER_BASE);
            }
            ((SpecialViewHolder) holder).show(view);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - innerOffset());
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so an item that has moved since it was
                    // bound still reports its current inner position.
                    int inner = holder.getAdapterPosition() - innerOffset();
                    if (onItemClickListener != null && inner >= 0) {
                        onItemClickListener.onItemClick(holder.itemView, inner);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int inner = holder.getAdapterPosition() - innerOffset();
                    if (onItemClickListener != null && inner >= 0) {
                        onItemClickListener.onItemLongClick(holder.itemView, inner);
                    }
                    return true;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof SpecialViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    /** Holds a header or footer view in a container of its own. */
    private static class SpecialViewHolder extends RecyclerView.ViewHolder {
        SpecialViewHolder(FrameLayout container) {
            super(container);
        }

        void show(View view) {
            FrameLayout container = (FrameLayout) itemView;
            if (view.getParent() == container) {
                return;
            }
            container.removeAllViews();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            FrameLayout.LayoutParams flp;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                flp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
            } else if (lp != null) {
                flp = new FrameLayout.LayoutParams(lp);
            } else {
                flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            container.addView(view, flp);
        }
    }
}
