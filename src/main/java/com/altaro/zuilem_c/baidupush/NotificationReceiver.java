/*
 * Opens RestMoneryDetailActivity whenever its broadcast arrives, without reading anything from the
 * received intent.
 */
package com.altaro.zuilem_c.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altaro.zuilem_c.myactivity.RestMoneryDetailActivity;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent){
		Intent newIntent =new Intent();
		newIntent.setClass(context.getApplicationContext(), RestMoneryDetailActivity.class);
		// A receiver has no activity task, so starting an activity from the application context
		// requires FLAG_ACTIVITY_NEW_TASK.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(newIntent);
	}
}
