package com.quarevex.sort.interf;

/**
 * 自定义dialog中的接口
 */
public interface ICustomDialogEventListener {
    /**
     * Hands the brand, manufactory, country and pack texts plus a show flag back from the dialog.
     */
    public void customDialogEvent(String tv_brand,String tv_manufactory, String tv_country, String tv_pack, boolean isShow);
}
