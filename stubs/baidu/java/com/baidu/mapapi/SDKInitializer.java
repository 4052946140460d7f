/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * Initialisation does nothing: the stand-in map needs no native library or key.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
