/*
 * Pairs an int result with an Android Activity reference; both are public and unset until
 * assigned.
 */
package com.bean;

import android.app.Activity;

public class CommonBean {
    public int result ;
    public Activity context;
}
