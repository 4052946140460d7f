/*
 * Lists hot search keywords through KeywordAdapter, which inflates and recycles the rows while
 * this subclass names the bean's KEYWORD field as their text.
 */
package com.adapter;

import android.content.Context;

import com.bean.HotSearchListBean;

import java.util.List;

/**
 * 热门搜索关键词
 */
public class HotSearchAdapter extends KeywordAdapter<HotSearchListBean.DataBean> {

    public HotSearchAdapter(Context context, List<HotSearchListBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected String getText(HotSearchListBean.DataBean item) {
        return item.KEYWORD;
    }
}
