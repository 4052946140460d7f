/*
 * Holds a result string, a msg string and an untyped Object data payload that must be cast before
 * use.
 */
package com.bean;


public class DelectBean {



    public String result;
    public Object data;
    public String msg;
}
