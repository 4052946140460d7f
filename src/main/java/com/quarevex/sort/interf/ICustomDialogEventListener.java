package com.quarevex.sort.interf;

/**
 * 自定义dialog中的接口
 */
public interface ICustomDialogEventListener {
    /**
     * Hands the brand id and name, the min and max price plus the list-choice flag back from the dialog.
     */
    public void customDialogEvent(String brand_id,String brand_name, String minPrice, String maxPrice, boolean isSelect);
}
