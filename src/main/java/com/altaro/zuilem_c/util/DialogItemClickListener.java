/*
 * Routes clicks from a two-button dialog to subclass callbacks: a view whose id is btn_cancel
 * triggers negative(), and btn_sure triggers positive() with the code last passed to
 * setRequestCode(), which is 0 if that setter was never called.
 */
package com.altaro.zuilem_c.util;

import android.content.Context;
import android.view.View;

import com.altaro.zuilem_c.R;

public abstract class DialogItemClickListener implements View.OnClickListener {
    private Context context;
    private int requestCode;
    public DialogItemClickListener(Context context) {
        this.context = context;
        this.requestCode = requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {

        // Clicks on any other view id match neither case and call no callback.
        switch (v.getId()){
            case R.id.btn_cancel:
                negative();
                break;
            case R.id.btn_sure:
                positive(this.requestCode);
                break;
        }
    }

    public abstract void  negative();
    public abstract void positive(int requestCode);
}
