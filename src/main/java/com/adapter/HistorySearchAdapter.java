/*
 * Lists past search keywords: KeywordAdapter inflates and recycles each row, and this subclass
 * supplies the bean's KEYWORD field as the row text.
 */
package com.adapter;

import android.content.Context;

import com.bean.HistorySearchListBean;

import java.util.List;

/**
 * 历史搜索关键词
 */
public class HistorySearchAdapter extends KeywordAdapter<HistorySearchListBean.DataBean> {

    public HistorySearchAdapter(Context context, List<HistorySearchListBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected String getText(HistorySearchListBean.DataBean item) {
        return item.KEYWORD;
    }
}
