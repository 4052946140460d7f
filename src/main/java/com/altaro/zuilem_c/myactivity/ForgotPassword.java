/*
 * First step of password recovery: checks the entered phone number and passes it to TextingPhone
 * in the "phone" extra. This screen stays open after starting the next one. It is closed either by
 * the back container or by a broadcast with action "AgainPassword.broadcast.action", which the
 * receiver registered in initView handles until onDestroy unregisters it.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.utils.Validator;
import com.altaro.zuilem_c.R;

 /** 
  *  忘记密码页面 
  */ 
public class ForgotPassword extends Activity implements View.OnClickListener{
	private Button bt_forgotpassword_go;//点击下一步
	private EditText et_forgotpassword_text;//电话号码编辑框
	private LinearLayout ib_forgotpassword_exit;//点击返回
	/**
	 * Whatever sends the "AgainPassword.broadcast.action" broadcast finishes this screen as well,
	 * so the recovery flow can close all its steps.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			ForgotPassword.this.finish();
			
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		initView();
	}
	private void initView(){
		//获取控件
		ib_forgotpassword_exit = (LinearLayout)findViewById(R.id.back_part);
		bt_forgotpassword_go = (Button)findViewById(R.id.bt_forgotpassword_go);
		et_forgotpassword_text = (EditText)findViewById(R.id.et_forgotpassword_text);
		//添加点击监听
		ib_forgotpassword_exit.setOnClickListener(this);
		bt_forgotpassword_go.setOnClickListener(this);
		((TextView) findViewById(R.id.t_middle)).setText("忘记密码");
		IntentFilter intentFilter = new IntentFilter("AgainPassword.broadcast.action");
		// Registered once per onCreate and matched by unregisterReceiver in onDestroy; without
		// that pairing the receiver would outlive the activity.
		registerReceiver(broadcastReceiver, intentFilter);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_forgotpassword_go:
			String phone = et_forgotpassword_text.getText().toString().trim();
			// An invalid number gets one of two messages: "" shows the empty-number message, while
			// input such as "123" shows the wrong-number message.
			if(true==Validator.isMobile(phone)){
				Intent intent = new Intent(getApplicationContext(),TextingPhone.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
			}else {
				if(!"".equals(phone)){
					Toast.makeText(this, "您输入的号码不正确！", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, "号码不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.back_part:
			finish();
			break;
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
}
