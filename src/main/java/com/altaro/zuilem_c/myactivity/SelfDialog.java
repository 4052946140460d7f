/*
 * A plain Dialog subclass whose one constructor only passes the context up.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义对话框
 */
public class SelfDialog extends Dialog {

	public SelfDialog(Context context) {
		super(context);
	}
}
