/*
 * A ListView whose rows slide left to reveal a delete button, which is the last child of each row,
 * with at most one row open at a time. onInterceptTouchEvent records the press and picks the
 * touched row. startSlide decides when a horizontal drag becomes a slide and cancels the list's
 * own handling. onTouchEvent then scrolls the row and snaps it open or shut on release.
 * mPointChild, isSliding and isDeleteShown carry this state across events, and turnNormal resets
 * it.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 侧滑删除的ListView：条目向左滑动露出右侧的删除按钮。
 * 条目布局的根是横向的ViewGroup，第一个子View占满整行，第二个子View是删除按钮（排在屏幕外），
 * 滑动时整行滚动以露出它。
 */
public class SideslipListView extends ListView {

    /**
     * The system touch slop in pixels; a drag must exceed it horizontally before a slide starts.
     */
    private int mTouchSlop;
    private int mDownX, mDownY;
    /** 正在滑动或已经打开的条目 */
    private ViewGroup mPointChild;
    /** 条目的删除按钮宽度 */
    private int mDeleteBtnWidth;
    private boolean isSliding;
    private boolean isDeleteShown;
    /** 本次触摸只用来关闭已打开的条目 */
    private boolean mSwallow;

    public SideslipListView(Context context) {
        this(context, null);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SideslipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                isSliding = false;
                ViewGroup touched = childAt(mDownX, mDownY);
                // While a row is open, a press on any other row or on empty space only closes it.
                // mSwallow then makes onTouchEvent consume the rest of that gesture.
                if (isDeleteShown && touched != mPointChild) {
                    //点到了别的条目，先关闭已打开的条目
                    turnNormal();
                    mSwallow = true;
                    return true;
                }
                // While a row is open it stays the target, so dragging it to the right can close
                // it.
                if (!isDeleteShown) {
                    mPointChild = touched;
                    mDeleteBtnWidth = deleteWidth(mPointChild);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSlide(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A swallowed gesture ends on UP or CANCEL, after which normal handling resumes.
        if (mSwallow) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPointChild == null) {
                    mDownX = (int) ev.getX();
                    mDownY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSliding || startSlide(ev)) {
                    // The scroll is the start offset plus the leftward drag, clamped to 0..delete
                    // width. With width 200, a closed row pressed at x 500 and now at 380 gives
                    // 120. An open row dragged right from 300 to 450 gives 50.
                    int start = isDeleteShown ? mDeleteBtnWidth : 0;
                    int scroll = start + mDownX - (int) ev.getX();
                    scroll = Math.max(0, Math.min(mDeleteBtnWidth, scroll));
                    mPointChild.scrollTo(scroll, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSliding) {
                    isSliding = false;
                    // Snaps open at half the button width or more: 120 of 200 opens, 50 of 200
                    // closes.
                    if (mPointChild.getScrollX() >= mDeleteBtnWidth / 2) {
                        mPointChild.scrollTo(mDeleteBtnWidth, 0);
                        isDeleteShown = true;
                    } else {
                        turnNormal();
                    }
                    return true;
                }
                // A tap on the open row is consumed so the list does not fire an item click.
                if (isDeleteShown) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 横向移动超过阈值并且大于纵向移动时开始侧滑 */
    private boolean startSlide(MotionEvent ev) {
        if (mPointChild == null || mDeleteBtnWidth <= 0) {
            return false;
        }
        int dx = (int) ev.getX() - mDownX;
        int dy = (int) ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            isSliding = true;
            // Feeds a CANCEL to the ListView's own handling, so its pressed state and pending
            // click are dropped once the gesture becomes a slide.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    private ViewGroup childAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof ViewGroup ? (ViewGroup) child : null;
    }

    /**
     * The last child is the delete button. Before layout its width is 0, so the declared layout
     * width is used instead. Rows with fewer than two children get 0, which disables sliding.
     */
    private static int deleteWidth(ViewGroup item) {
        if (item == null || item.getChildCount() < 2) {
            return 0;
        }
        View delete = item.getChildAt(item.getChildCount() - 1);
        return delete.getWidth() > 0 ? delete.getWidth() : delete.getLayoutParams().width;
    }

    /**
     * 关闭已打开的条目，恢复正常状态
     */
    public void turnNormal() {
        if (mPointChild != null) {
            mPointChild.scrollTo(0, 0);
        }
        isDeleteShown = false;
        isSliding = false;
    }
}
