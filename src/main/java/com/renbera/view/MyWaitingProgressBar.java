/*
 * A full-screen waiting dialog that shows a text line under a progress indicator, with an optional
 * numeric id and an optional cancel callback. The constructors only set fields; onCreate builds
 * the view from them. Cancel events reach IProgressBarCancelListener only after
 * setProgressBarCancelListener has been called.
 */
package com.renbera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.altaro.zuilem_c.R;

/**
 * 系统进度条,用于执行比较耗时的操作,如读取网络数据等等。
 */
public class MyWaitingProgressBar extends Dialog implements DialogInterface.OnCancelListener {

	/**
	 * <p>
	 * 进度条监听器,用于监听进度条关闭后触发的事件.
	 */
	public interface IProgressBarCancelListener {
		/** 进度条关闭事件监听 */
		public void onCancelProgressBar(MyWaitingProgressBar aProgressBar);
	}

	/** 上下文 */
	private Context mContext = null;
	/** 进度条Dialog ID号 */
	private int mDialogId = Integer.MIN_VALUE;
	/** 进度条关闭事件监听器 */
	private IProgressBarCancelListener mListener;
	/**
	 * Defaults to the loading text in the two shorter constructors; the three-argument one takes
	 * the caller's text, so a null there reaches setText.
	 */
	String txt = "";

	/**
	 * Leaves mDialogId at Integer.MIN_VALUE, which is what getDialogId returns for a dialog made
	 * without an id.
	 */
	public MyWaitingProgressBar(Context aContext) {
		super(aContext, R.style.dialog);
		mContext = aContext;
		txt = "正在加载...";
	}

	public MyWaitingProgressBar(Context aContext, int aDialogId) {
		super(aContext, R.style.dialog);
		mDialogId = aDialogId;
		txt = "正在加载...";
		mContext = aContext;
	}

	public MyWaitingProgressBar(Context aContext, int aDialogId, String txt) {
		super(aContext, R.style.dialog);
		mDialogId = aDialogId;
		this.txt = txt;
		mContext = aContext;
	}

	/**
	 * 设置进度条关闭事件监听器
	 * 
	 * @param aListener
	 *            监听器
	 */
	public void setProgressBarCancelListener(
			IProgressBarCancelListener aListener) {
		mListener = aListener;
		// The dialog registers itself as its own cancel listener and forwards the event; touches
		// outside no longer cancel it, so back or a cancel() call does.
		setOnCancelListener(this);
		setCanceledOnTouchOutside(false);
	}

	public int getDialogId() {
		return mDialogId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.progress_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView tv = (TextView) findViewById(R.id.progress_txt);
		// The background view's drawable is made partly transparent on top of the transparent
		// window.
		findViewById(R.id.progressbar_bg).getBackground().setAlpha(100);
		tv.setText(txt);
	}

	@Override
	public void onCancel(DialogInterface aDialog) {
		if (mListener != null) {
			mListener.onCancelProgressBar(this);
		}
	}
}
