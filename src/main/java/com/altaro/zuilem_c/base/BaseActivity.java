/*
 * Base activity with no title bar that registers each instance with App on creation and removes it
 * on destroy. It routes screen launches through toActivity, which only acts while isAlive is true.
 */
package com.altaro.zuilem_c.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.app.App;

/**
 * 父Activity,不使用显示Actionbar及菜单等UI
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = "BaseActivity";
	protected BaseActivity context;
	protected boolean isAlive = false;

	protected ImageView iv_back;
	protected TextView tv_title;
	protected View empty_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content view is set, so it comes first
		// in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		((App) getApplication()).addActivity(this);
		context = this;

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		isAlive = false;
		((App) getApplication()).removActivity(this);
	}


	/**
	 * 去新的activity并保存老的activity
	 */
	public void toActivity(Intent intent) {
		// The overloads default to showing an animation and to requestCode -1, which means a plain
		// start without a result.
		toActivity(intent, true);
	}

	public void toActivity(Intent intent, boolean showAnimation) {
		toActivity(intent, -1, showAnimation);
	}

	public void toActivity(final Intent intent, final int requestCode) {
		toActivity(intent, requestCode, true);
	}

	public void toActivity(final Intent intent, final int requestCode, boolean showAnimation) {
		// isAlive starts false and returns to false in onDestroy, so subclasses must set it to
		// true after creation.
		if (!isAlive || intent == null) {
			Log.e(TAG, "toActivity  isAlive == false || intent == null >> return;");
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A negative requestCode uses startActivity, and 0 or above waits for a result in
				// onActivityResult.
				if (requestCode < 0) {
					startActivity(intent);
				} else {
					startActivityForResult(intent, requestCode);
				}
			}
		});
	}


	/**
	 * Empty default, so any subclass can register itself as a click listener and override only
	 * what it needs.
	 */
	public void onClick(View v) {

	}
}
