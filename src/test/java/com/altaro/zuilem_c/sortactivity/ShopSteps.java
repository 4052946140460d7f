package com.altaro.zuilem_c.sortactivity;

import android.support.v7.widget.RecyclerView;

import java.net.URLEncoder;
import java.util.List;

import testsupport.Backend;

/** Steps shared by the tests of the Sort tab, search and product screens. */
public final class ShopSteps {
    private ShopSteps() {
    }

    public static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many server log lines since `from` name this path. */
    public static int requests(int from, String path) {
        List<String> log = Backend.start().log();
        int n = 0;
        for (String line : log.subList(from, log.size())) {
            if (line.contains("/easy/" + path)) n++;
        }
        return n;
    }

    /** The row view of the list's own item at this position (the list laid out first). */
    public static android.view.View row(RecyclerView list, int position) {
        layout(list);
        com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter w = (com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter();
        int offset = w.getItemCount() - w.getInnerAdapter().getItemCount() - w.getFooterViewsCount();
        list.scrollToPosition(offset + position);
        layout(list);
        return list.findViewHolderForAdapterPosition(offset + position).itemView;
    }

    public static int logSize() {
        return Backend.start().log().size();
    }

    /** Lays the list out on a phone-sized screen so that its rows exist. */
    public static void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
