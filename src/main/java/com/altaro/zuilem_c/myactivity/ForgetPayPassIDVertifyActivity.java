/*
 * Lets a user prove who they are before resetting the payment password, using a phone number and
 * an SMS code. Tapping the send button checks the number, starts a 60-second countdown that locks
 * that button, and requests a code. Tapping the verify button checks both fields and sends them to
 * the server. A result of "0" opens SetPayPassActivity and closes this screen. Both requests read
 * the two EditText fields, and the shared countDownTimer controls the send button's label and
 * enabled state.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

import java.util.HashMap;

/*忘记支付密码——身份验证界面
 * */
public class ForgetPayPassIDVertifyActivity extends BaseActivity{
	private View navBack;
	private TextView headTitle;
	private ImageView iv_back;
	private EditText phoneEdit;
	private EditText vCodeEdit;
	private Button sendVCode;
	private Button vertifyBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pay_pass_id_vertify);
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		// 身份验证
		iv_back = (ImageView)findViewById(R.id.iv_back);
		// The back image is handled by onClick(View) at the bottom of the class, which finishes on
		// R.id.iv_back; the back_part container closes the screen through its own listener below.
		iv_back.setOnClickListener(this);
		headTitle = (TextView)findViewById(R.id.t_middle);
		headTitle.setText("身份验证");
		navBack = findViewById(R.id.back_part);
		navBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		phoneEdit = (EditText)findViewById(R.id.et_change_phone);
		vCodeEdit = (EditText)findViewById(R.id.et_change_code);
		
		sendVCode = (Button)findViewById(R.id.bt_change_forgot);
		sendVCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSendVCode();
			}
		});
		
		vertifyBtn = (Button)findViewById(R.id.bt_change_go);
		vertifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNo = phoneEdit.getText().toString();
				String vCodeNo = vCodeEdit.getText().toString();
				
				// The phone must pass Validator.isMobile and the code only has to be non-empty, so
				// whether the code is correct is left to the server.
				if (Validator.isMobile(phoneNo) && (!TextUtils.isEmpty(vCodeNo))) {
					
					doVerifyID(phoneNo, vCodeNo);
				}
				
				else {
					Toast.makeText(ForgetPayPassIDVertifyActivity.this, "请输入正确的手机号码和验证码", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	// 倒计时组件
	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
		// Runs about once a second; with 45000 ms left, integer division gives 45 and the label
		// reads "(45)后重发". Disabling the button on every tick keeps it locked for the whole
		// countdown.
		public void onTick(long millisUntilFinished) {
			sendVCode.setText("(" + millisUntilFinished / 1000 + ")" + "后重发");
			sendVCode.setEnabled(false);
		}

		// After the full 60 seconds the button is enabled again and gets its original label back.
		public void onFinish() {
			sendVCode.setEnabled(true);
			sendVCode.setText("点击发送验证码");
		}
	};
	
	/**
	 * 点击发送验证码
	 */
	private void doSendVCode(){
		final String number = phoneEdit.getText().toString();
		if (Validator.isMobile(number)) {
			
			// The countdown starts before the request is sent, so the button locks even if the
			// request later fails; onErrorResponse does nothing, so the timer keeps running and
			// nothing is shown.
			countDownTimer.start();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("phone", number);
			map.put("type", "4");
			String getSmsURL = "http://203.0.113.10:8090/easy/app/smscode/getIdentifyingCode";
			MyVolleyStringRequest.getRequestString(getApplicationContext(),getSmsURL, map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							SmsBean smsBean = JSONUtils.parseJsonToBean(
									response, SmsBean.class);
							// Only a result of "-1" produces a message (requests are too
							// frequent); any other result shows nothing here.
							if(smsBean.getResult().equals("-1")){
								Toast.makeText(ForgetPayPassIDVertifyActivity.this, "您获取验证码的次数过于频繁！", Toast.LENGTH_LONG).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		} else {
			Toast.makeText(ForgetPayPassIDVertifyActivity.this, "请输入正确的手机号！",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 身份验证请求
	 * @param phone
	 * @param vCode
	 */
	private void doVerifyID(String phone,String vCode){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("smscode", vCode);
		String setPayPass_url = "http://203.0.113.10:8090/easy/app/ordinaryuser/verifyIdentityFound";
		MyVolleyStringRequest.getRequestString(getApplicationContext(), setPayPass_url, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("请求成功++++++"+response);
						SmsBean smsBean = JSONUtils.parseJsonToBean(response, SmsBean.class);
						// "0" means the identity check passed: the payment-password setup screen
						// opens and this one finishes.
						if(smsBean.getResult().equals("0")){
							Intent intent = new Intent(ForgetPayPassIDVertifyActivity.this,SetPayPassActivity.class);
							startActivity(intent);
							finish();
						} 
						// This runs whether or not the result was "0", so the server's message is
						// also toasted on success, after finish() has been called.
						if(smsBean.getMsg()!=null){
							Toast.makeText(ForgetPayPassIDVertifyActivity.this, smsBean.getMsg(), Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ForgetPayPassIDVertifyActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				});
	}
	
	
	@Override
	public void onClick(View v) {
		// Only iv_back is handled; every other id falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
