package com.bean;

import java.util.List;

/**
 * appadv/getAdvs answer read through getters (LedBean is the same answer with public fields).
 */
public class AdsDataWrapper {

    private int result;
    private List<AdsItemData> data;

    public int getResult() {
        return result;
    }

    public List<AdsItemData> getData() {
        return data;
    }
}
