package com.altaro.zuilem_c.util;

import android.content.Context;

/** Screen helpers. */
public class Utils {

	/** The screen width in pixels. */
	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
