/*
 * Plain stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), not the real SDK.
 * Nothing to set up: sharing goes through Android's own share intent (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
