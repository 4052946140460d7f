/*
 * Carries only a string result and message, with data left as an untyped Object.
 */
package com.bean.mine;

public class ConfirmResultBean {

    public Object data;
    public String msg;
    public String result;
}
