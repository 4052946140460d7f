package com.altaro.zuilem_c.myactivity;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义对话框 (设置页面保留的字段类型)
 */
public class SelfDialog extends Dialog {

	public SelfDialog(Context context) {
		super(context);
	}
}
