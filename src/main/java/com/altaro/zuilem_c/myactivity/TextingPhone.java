/*
 * Verifies an SMS code for a phone number handed over in the intent, then opens AgainPassword. The
 * number arrives as the "phone" extra. initView uses it to show a masked number and registers a
 * receiver that finishes this screen when the "AgainPassword.broadcast.action" broadcast arrives;
 * onDestroy unregisters it. The resend button starts the 60-second countdown and asks for a new
 * code, while the confirm button posts phone and code and opens AgainPassword on result "0". Here
 * request_Data verifies the code and requestData requests one, the reverse of the other two
 * screens.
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

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class TextingPhone extends Activity implements View.OnClickListener{
	
	private EditText et_textingphone_code;
	private LinearLayout ib_textingphone_exit;
	private Button bt_textingphone_forgot;
	private Button bt_textingphone_go;
	/**
	 * code is filled on the confirm click and phone is set in onStart from the intent; these
	 * fields are what both requests send.
	 */
	private String code;
	private String phone;
	/**
	 * Finishes this screen when the matching broadcast is received; success opens AgainPassword
	 * without finishing here, so this screen stays in the back stack until the broadcast arrives
	 * or it is closed another way.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//接收广播后关闭页面
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textingphone);
		initView();
	}

	private void initView() {
	    
		//获取从上一个页面传来的手机号码
        String phone = getIntent().getStringExtra("phone");
        
		ib_textingphone_exit = (LinearLayout) findViewById(R.id.back_part);
		
		bt_textingphone_forgot = (Button) findViewById(R.id.bt_textingphone_forgot);
		bt_textingphone_go = (Button) findViewById(R.id.bt_textingphone_go);
		
		et_textingphone_code = (EditText) findViewById(R.id.et_textingphone_code);
		
		TextView textphone = (TextView) findViewById(R.id.textphone);
		TextView t_middle = (TextView) findViewById(R.id.t_middle);
		
		t_middle.setText("验证手机");
		
		// The local phone declared above hides the field and is used only for display; the field
		// the requests use is set in onStart. Keeping indexes 0 to 2 and everything from 7 on
		// turns 13800001111 into 138****1111.
		String maskedPhone=phone.substring(0, 3)+"****"+phone.substring(7);
		textphone.setText("请输入"+maskedPhone+"手机收到的验证码");
		
		ib_textingphone_exit.setOnClickListener(this);
		bt_textingphone_forgot.setOnClickListener(this);
		bt_textingphone_go.setOnClickListener(this);
		
        // The receiver stays registered from here until onDestroy, so a broadcast sent while this
        // screen is in the back stack still finishes it.
        IntentFilter intentFilter = new IntentFilter("AgainPassword.broadcast.action");
        registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		// onStart runs after onCreate and on every return to this screen, reloading phone from the
		// same intent extra each time.
		phone = getIntent().getStringExtra("phone");
		System.out.println("phone+++phone+++"+phone);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_textingphone_forgot:
			// Unlike TextingActivity, this screen sends no code request when it opens; it asks for
			// a code only on this press.
			changeBtnGetCode();
			requestData();
			break;
		case R.id.bt_textingphone_go:
			code = et_textingphone_code.getText().toString().trim();
			// Only an empty code is rejected locally; its correctness is judged by the server.
			if ("".equals(code)) {
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			}else {
				request_Data();
			}
			break;
		case R.id.back_part:
			finish();
			break;

		}
	}

	/*
     * 验证码验证请求
     */
    private void request_Data() {
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/verifyIdentityFound";
        HashMap<String, String> number_map = new HashMap<String, String>();
        number_map.put("phone", phone);
        number_map.put("smscode", code);
        
        // Uses the application context; phone and code are the fields set in onStart and on the
        // confirm click.
        MyVolleyStringRequest.getRequestString(getApplicationContext(), url, number_map, 
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求成功++++++" + response);
                        
                        SmsBean smsBean =
                        		JSONUtils.parseJsonToBean(response, SmsBean.class);
                        
                        String result = smsBean.getResult();
                        String msg = smsBean.getMsg();
                        
                        // Result "0" opens AgainPassword with the same phone, and this screen is
                        // not finished here, so it waits for the broadcast; any other result shows
                        // the server's msg.
                        if ("0".equals(result)) {
                			Intent intent=new Intent(TextingPhone.this, AgainPassword.class);
                			intent.putExtra("phone",phone);
                			startActivity(intent);
						}else {
							Toast.makeText(TextingPhone.this, msg, Toast.LENGTH_SHORT).show();
						}
                        
                        
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++" + error.toString());

                    }
                });
    }

    /*
     * 再次获取验证码请求
     */
    private void requestData() {
        String url = "http://203.0.113.10:8090/easy/app/smscode/getIdentifyingCode";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // The type value is passed as given; the parsed reply is not used further, so a successful
        // resend shows nothing.
        map.put("type", "4");

        MyVolleyStringRequest.getRequestString(getApplicationContext(), url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求成功++++++" + response);
                        SmsBean smsBean = JSONUtils.parseJsonToBean(response,
                                SmsBean.class);

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged.
                        System.out.println("请求失败++++++" + error.toString());

                    }
                });

    }

    /**
     * Countdown state shared by the timer thread and the UI runnables; i holds the seconds left.
     */
    private boolean tag = true;
    private boolean isChange = false;
    private int i = 60;
    Thread thread = null;

    /**
     * 验证码60秒后可以再次获取
     */

    private void changeBtnGetCode() {

        // Counts on its own thread, sleeping one second per step and changing the button only
        // through runOnUiThread.
        thread = new Thread() {

            @Override

            public void run() {

                if (tag) {

                    // Decrementing before the post gives 60 steps from 60, with the label built
                    // from i when each runnable runs.
                    while (i > 0) {

                        i--;
                        if (TextingPhone.this == null) {
                            break;
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                bt_textingphone_forgot.setText("(" + i + "s)重新发送");
                                bt_textingphone_forgot.setClickable(false);
                                bt_textingphone_forgot.setBackgroundResource(R.drawable.shape_buttom3); 

                            }
                        });

                        try {

                            Thread.sleep(1000);

                        } catch (InterruptedException e) {

                            throw new RuntimeException(e);

                        }

                    }

                    tag = false;

                }

                // Resetting i and restoring text, clickability and background ready the button for
                // the next full countdown.
                i = 60;

                tag = true;

                if (TextingPhone.this != null) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            bt_textingphone_forgot.setText("获取验证码");
                            bt_textingphone_forgot.setClickable(true);
                            bt_textingphone_forgot.setBackgroundResource(R.drawable.button_selector);

                        }
                    });

                }

            }

        };
        thread.start();

    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(broadcastReceiver);
	}
}
