package com.bean;

/** The answer envelope: result ("0" success, other codes failure) and msg. */
public class BaseBean {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
