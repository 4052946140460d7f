/*
 * Small working replacement for LRecyclerView (com.github.jdsjlzx), not the real library.
 * Built on the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28.0.0).
 * The list's footer: Normal shows nothing, Loading a spinner with "正在加载...", TheEnd
 * "已经到底了", NetWorkError "网络不给力，点击重试" (clickable, see RecyclerViewStateUtils).
 */
package com.github.jdsjlzx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter extends LinearLayout {

    public enum State {
        /** Nothing shown. */
        Normal,
        /** No more pages. */
        TheEnd,
        /** Loading the next page. */
        Loading,
        /** The last load failed; a click retries. */
        NetWorkError
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad / 2;
        addView(progressBar, lp);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setPadding(0, pad, 0, pad);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("正在加载...");
                break;
            case TheEnd:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("已经到底了");
                break;
            case NetWorkError:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("网络不给力，点击重试");
                break;
            default:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                textView.setText("");
                break;
        }
        if (state != State.NetWorkError) {
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
