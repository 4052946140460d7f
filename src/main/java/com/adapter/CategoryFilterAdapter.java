/*
 * Shows each sort option string unchanged as the text of its own KeywordAdapter row.
 */
package com.adapter;

import android.content.Context;

import java.util.List;

/**
 * 商品列表“综合排序”下拉菜单的选项
 */
public class CategoryFilterAdapter extends KeywordAdapter<String> {

    public CategoryFilterAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
