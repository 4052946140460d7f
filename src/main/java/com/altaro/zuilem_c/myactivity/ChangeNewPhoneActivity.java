/*
 * Binds a new login phone number to the account. The user requests an SMS code for the typed
 * number, enters the code and submits; on success the user is logged out and sent to
 * LoginActivity. onClick rereads the phone, code and stored token on every click, so both requests
 * use the current input. Requesting a code starts a background countdown thread that updates the
 * code button through the UI thread. The submit path shows a waiting dialog that both of its
 * callbacks dismiss.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SmsBean;
import com.renbera.app.BaseApplication;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.AlertDialog;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;

/**
 * 原登录手机号 修改
 */
public class ChangeNewPhoneActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView textView;
	private Button bt_change_forgot,bt_change_go;
	private EditText change_phone,change_code;
	private String phone,code;
	/**
	 * Countdown thread from changeBtnGetCode. tag and i are its loop flag and seconds left; only
	 * that thread changes them, and it resets them to true and 60 when it ends.
	 */
	Thread thread ;
	private boolean tag=true;
	private boolean isChange = false;
	 private int i=60;
	 private String token;
	 /**
	  * Waiting dialog shown before request_Data and dismissed in both of its callbacks.
	  */
	 private Dialog dialog;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back=(ImageView)findViewById(R.id.iv_back);
		textView=(TextView)findViewById(R.id.t_middle);
		bt_change_forgot=(Button)findViewById(R.id.bt_change_forgot);
		bt_change_go=(Button)findViewById(R.id.bt_change_go);
		change_phone=(EditText)findViewById(R.id.et_change_phone);
		change_code=(EditText)findViewById(R.id.et_change_code);
		textView.setText("修改新手机");
		bt_change_go.setText("提交");
		
		iv_back.setOnClickListener(this);
		bt_change_go.setOnClickListener(this);
		bt_change_forgot.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		phone = change_phone.getText().toString().trim();
		code=change_code.getText().toString().trim();
		// The token defaults to an empty string when none is stored.
		token= SharedPreferencesHelper.getString("TOKEN", "");
		switch(v.getId()){
		case R.id.bt_change_forgot:
			// The countdown starts before the code request is sent, so the button stays locked
			// even if that request fails.
			if(true==Validator.isMobile(phone)){
				changeBtnGetCode();
				requestData();
			}else{
				Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.iv_back:
			finish();
		break;
		case R.id.bt_change_go:
			// Submits only when the phone passes Validator.isMobile and the code is non-empty. The
			// toast below covers only empty fields, so a filled-in number that fails validation
			// falls through both branches.
			if(true==Validator.isMobile(phone)&&!TextUtils.isEmpty(code)){
				// The dialog is kept in the field so the response callbacks can close it.
				dialog=DialogUtils.ShowLogongDailog(this);
				dialog.show();
				request_Data();
			}else if("".equals(phone) || "".equals(code)){
				Toast.makeText(this, "手机号码或验证码不能为空", Toast.LENGTH_SHORT).show();
			}
		break;
		}	
	}
	/**
	 * 设置新手机号码
	 */
	private void request_Data() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);// 手机号
		map.put("smscode", code);
		map.put("token", token);// token

		MyVolleyStringRequest.getRequestString(getApplicationContext(),
				"http://203.0.113.1:8090/easy/app/ordinaryuser/modifyPhone",// 地址
				map, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Dismissed first, so the waiting dialog closes whatever the result.
						dialog.dismiss();
						System.out.println("请求成功++++++" + response);
						SmsBean bean = JSONUtils.parseJsonToBean(response,
								SmsBean.class);
						String msg = bean.getMsg();
						String result = bean.getResult();
						System.out.println("=====================++++++" + msg);
						// Result "0" shows a confirmation alert; any other result toasts the
						// server's msg.
						if ("0".equals(result)) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									ChangeNewPhoneActivity.this);
							builder.setMessage("恭喜您，新手机绑定成功!");
							builder.setPositiveButton("知道了",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {
											Intent intent = new Intent(
													ChangeNewPhoneActivity.this,
													LoginActivity.class);
											startActivity(intent);

											dialogInterface.dismiss();
											// After opening LoginActivity, the confirm handler
											// calls remove_Activity, empties the stored TOKEN,
											// sends the "com.altaro.zuileme_c.login" broadcast and
											// then finishes this page, so no token is left stored.
											BaseApplication.getInstance()
													.remove_Activity();
											SharedPreferencesHelper.putString(
													"TOKEN", "");
											sendBroadcast(new Intent(
													"com.altaro.zuileme_c.login"));
											finish();
										}
									});

							// This local dialog shadows the field of the same name; the field
							// still refers to the waiting dialog. Touches outside the alert don't
							// close it.
							Dialog dialog = builder.create();
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();

						} else {
							Toast.makeText(ChangeNewPhoneActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						System.out.println("请求失败++++++" + error.toString());
					}
				});
	}
	/**
	 * 获取验证码
	 */
	private void requestData() {

		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("phone", phone);// 手机号
		// A fixed type value sent with every code request from this page.
		map.put("type", "3");

		MyVolleyStringRequest.getRequestString(getApplicationContext(),
				"http://203.0.113.1:8090/easy/app/smscode/getIdentifyingCode",// 地址
				map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
							System.out.println("请求成功++++++"+response);
							SmsBean bean = JSONUtils.parseJsonToBean(response,
									SmsBean.class);
							String msg = bean.getMsg();
							String result = bean.getResult();
							System.out.println("=====================++++++"+msg);

							// Only failures are reported; a success shows nothing beyond the
							// countdown already running.
							if (!"0".equals(result)) {
								Toast.makeText(ChangeNewPhoneActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++"+error.toString());
					}
				});
	}
		/**
		 * 改变获取验证码button的倒计时状态
		 */
	  private void changeBtnGetCode(){  
		 // Worked run: i starts at 60 and is decremented before each post, so the button shows 59
		 // down to 0 at one-second steps and stays disabled. When i reaches 0 the inner loop ends,
		 // and setting tag to false ends the outer loop.
		 thread= new Thread(){
	            @Override  
	            public void run() {  
	            	
	                  
	                while(tag){  
	                    while(i>0){  
	                        i--;  
	                        if(ChangeNewPhoneActivity.this != null){  
	                        	// Views may be changed only on the UI thread, so every update is
	                        	// posted. The Runnable reads i when it runs, not when it was
	                        	// posted.
	                        	ChangeNewPhoneActivity.this.runOnUiThread(new Runnable() {  
	                        	
	                                @Override  
	                                public void run() {  
	                                	bt_change_forgot.setText("(" + i + ")秒后重发");  
	                                	bt_change_forgot.setClickable(false);  
	                                }  
	                                  
	                            });  
	                        }else{  
	                            break;  
	                          
	                        }  
	                        try {  
	                            Thread.sleep(1000);  
	                        } catch (InterruptedException e) {  
	                        	throw new RuntimeException(e);  
	                        }  
	                    }  
	                    tag=false;  
	                      
	                }  
	                // Resetting i and tag lets a later call start a fresh 60-second countdown; the
	                // button is then re-enabled with its original text.
	                i=60;  
	                tag=true;  
	                if(ChangeNewPhoneActivity.this != null){  
	                	ChangeNewPhoneActivity.this.runOnUiThread(new Runnable() {  
	                        
	                        @Override  
	                        public void run() {  
	                        	bt_change_forgot.setText("获取验证码");  
	                        	bt_change_forgot.setClickable(true);  
	                        }  
	                    });  
	                }  
	            }  
	        };  
	         
	        thread.start();  
	         
	    };  
}
