/*
 * Small working replacement for LRecyclerView (com.github.jdsjlzx), not the real library.
 * Built on the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28.0.0).
 * The pull-to-refresh header shown above the list: an arrow and "下拉刷新" while pulled,
 * "释放立即刷新" once pulled far enough, a spinner and "正在刷新..." while refreshing.
 * Its height is the pulled distance; 0 when hidden.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class RefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final ImageView arrow;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final int refreshHeight;
    private int visibleHeight;
    private int state = STATE_NORMAL;

    RefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        arrow = new ImageView(context);
        arrow.setImageResource(com.github.jdsjlzx.R.drawable.ic_pulltorefresh_arrow);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setPadding(refreshHeight / 6, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    void setArrowImageResource(int resId) {
        arrow.setImageResource(resId);
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        arrow.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_REFRESHING) {
            textView.setText("正在刷新...");
            setVisibleHeight(refreshHeight);
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            textView.setText("释放立即刷新");
        } else {
            textView.setText("下拉刷新");
        }
    }

    /** Pulled by delta pixels (negative: pushed back). */
    void onMove(float delta) {
        if (state == STATE_REFRESHING) {
            return;
        }
        setVisibleHeight((int) (visibleHeight + delta));
        setState(visibleHeight >= refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    /** On release: true when pulled far enough to refresh; otherwise the header hides. */
    boolean releaseAction() {
        boolean refresh = state == STATE_RELEASE_TO_REFRESH;
        if (!refresh && state != STATE_REFRESHING) {
            setVisibleHeight(0);
        }
        return refresh;
    }

    void refreshComplete() {
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    int getVisibleHeight() {
        return visibleHeight;
    }

    private void setVisibleHeight(int height) {
        visibleHeight = Math.max(0, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(visibleHeight, MeasureSpec.EXACTLY));
    }
}
