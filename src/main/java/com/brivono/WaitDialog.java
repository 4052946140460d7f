/*
 * A modal spinner dialog with a given message and no title bar, which stays open when the user
 * touches outside it.
 */
package com.brivono;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {
    public WaitDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(STYLE_SPINNER);
        setMessage(msg);
    }
}
