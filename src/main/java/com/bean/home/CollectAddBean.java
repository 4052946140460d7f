/*
 * Holds result and msg strings with an untyped Object data payload.
 */
package com.bean.home;


public class CollectAddBean {


    public String result;
    public Object data;
    public String msg;
}
