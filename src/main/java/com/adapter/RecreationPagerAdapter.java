package com.adapter;

import android.content.Context;

import com.bean.LedBean;

/**
 * 娱乐页轮播: the same banner pages as FragViewpagerAdapter (advPic, click opens androidUrl).
 */
public class RecreationPagerAdapter extends FragViewpagerAdapter {

    public RecreationPagerAdapter(Context context, LedBean ledBean) {
        super(context, ledBean);
    }
}
