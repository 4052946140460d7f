/*
 * A bottom-sheet style chooser for photos: showPhoto inflates select_photo, shows it full-screen
 * over a dimmed background and reports the chosen button to the caller's Handler as message 0 or
 * 1. getInstance keeps one lazily made MyPopWindow in a static field, but showPhoto builds and
 * shows its own PopupWindow each time, so the shared instance is never the window on screen.
 */
package com.renbera.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.altaro.zuilem_c.R;

public class MyPopWindow extends PopupWindow {

	public MyPopWindow(Context mContext) {
		super(mContext);
	}

	private static MyPopWindow myPopWindow;

	public static MyPopWindow getInstance(Context mContext) {
		// The first caller's Context is the one kept; later calls get the same object whatever
		// Context they pass.
		if (myPopWindow == null) {
			myPopWindow = new MyPopWindow(mContext);
		}
		return myPopWindow;
	}

	@SuppressWarnings("deprecation")
	public View showPhoto(Context mContext, View anchor, final Handler handle) {
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_photo, null);
		// Filling the whole screen means taps on the dim area land on bg_select_photo, which
		// dismisses the window.
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		window.setBackgroundDrawable(dw);
		// setAlpha(150) scales the drawable's own alpha, so the final dimming is lighter than the
		// ARGB colour alone gives.
		window.getBackground().setAlpha(150);
		window.setOutsideTouchable(true);
		// Focusable plus outside-touchable lets the back key and outside touches close the window.
		window.setFocusable(true);

		window.setAnimationStyle(R.style.mypopwindow_down_to_up_style);
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

		Button bt_xiangce = (Button) view.findViewById(R.id.xiangce_select_photo);
		Button bt_xiangji = (Button) view.findViewById(R.id.xiangji_select_photo);
		Button bt_cancel = (Button) view.findViewById(R.id.quxiao_select_photo);

		view.findViewById(R.id.bg_select_photo).getBackground().setAlpha(10);
		view.findViewById(R.id.bg_select_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		bt_xiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window is dismissed before the message is sent, so the Handler runs with the
				// chooser already closed.
				window.dismiss();

				handle.sendEmptyMessage(0);

			}
		});
		bt_xiangji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// The xiangji_select_photo button reports 1, the xiangce_select_photo button 0;
				// cancel sends nothing.
				handle.sendEmptyMessage(1);
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();

			}
		});
		// The inflated view is returned so the caller can reach the layout's other views.
		return view;
	}

}
