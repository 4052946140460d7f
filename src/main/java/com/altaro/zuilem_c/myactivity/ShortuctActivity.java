/*
 * Runs a quick login by phone number and SMS code. initView routes the back area and both buttons
 * to onClick, which reads and trims both fields on every click before choosing an action. The code
 * button starts a 60-second countdown on a background thread and asks the server to send a code.
 * The login button posts phone and code; on result "0" it stores the token, phone and user id
 * through SharedPreferencesHelper, opens MainActivity and closes itself. Both request methods send
 * the phone and code fields that onClick has just filled, so they must only be called after it.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class ShortuctActivity extends Activity implements
		View.OnClickListener {

	private Button bt_shortuct_forgot;
	private Button bt_shortuct_go;
	private TextView t_middle;
	private LinearLayout iv_back;
	private EditText phone;
	private EditText code;
	/**
	 * Trimmed input copied from the two edit fields at the start of every click; request_Data and
	 * requestData send these values rather than reading the views.
	 */
	private String shortuct_phone;
	private String shortuct_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortuct);

		initView();
	}

	/**
	 * Binds the views and sends clicks from all three clickable views to this activity's onClick,
	 * which tells them apart by view id.
	 */
	private void initView() {
		bt_shortuct_forgot = (Button) findViewById(R.id.bt_shortuct_forgot);
		bt_shortuct_go = (Button) findViewById(R.id.bt_shortuct_go);
		t_middle = (TextView) findViewById(R.id.t_middle);
		iv_back = (LinearLayout) findViewById(R.id.back_part);
		phone = (EditText) findViewById(R.id.et_shortuct_phone);
		code = (EditText) findViewById(R.id.et_shortuct_code);

		t_middle.setText("快捷登录");
		iv_back.setOnClickListener(this);
		bt_shortuct_forgot.setOnClickListener(this);
		bt_shortuct_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read even for the back click, so the request methods always see the text
		// as it stood at the moment of the click.
		shortuct_phone = phone.getText().toString().trim();
		shortuct_code = code.getText().toString().trim();

		switch (v.getId()) {
		case R.id.back_part:
			finish();
			break;
		case R.id.bt_shortuct_forgot:
			// The countdown starts before the request is sent, so the button is locked even if the
			// request later fails.
			if (true == Validator.isMobile(shortuct_phone)) {
				changeBtnGetCode();
				request_Data();
			} else {
				Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_shortuct_go:
			if (true == Validator.isMobile(shortuct_phone)
					&& !TextUtils.isEmpty(shortuct_code)) {
				requestData();
			} else {
				// Reached when the number fails Validator.isMobile or the code is empty; if either
				// field is blank the "cannot be empty" message wins, e.g. an invalid number with
				// an empty code shows it rather than the "incorrect" one.
				if (!"".equals(shortuct_phone) && !"".equals(shortuct_code)) {
					Toast.makeText(this, "手机号码或验证码不正确", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this, "手机号码或验证码不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 请求验证码
	 */
	private void request_Data() {
		String url = "http://203.0.113.10:8090/easy/app/smscode/getIdentifyingCode";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", shortuct_phone);
		map.put("type", "6");

		// The reply is parsed into SmsBean: result "-5" shows a not-registered message, "-4" shows
		// the server's own msg, and any other result or an unparseable body shows nothing.
		MyVolleyStringRequest.getRequestString(this, url, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("请求成功++++++" + response);
						SmsBean smsBean = JSONUtils.parseJsonToBean(response,
								SmsBean.class);
						if (smsBean != null) {
							if ("-5".equals(smsBean.getResult())) {
								Toast.makeText(ShortuctActivity.this, "手机号码未注册", Toast.LENGTH_SHORT).show();
							} else if ("-4".equals(smsBean.getResult())) {
								Toast.makeText(ShortuctActivity.this, smsBean.getMsg(), Toast.LENGTH_SHORT).show();
							}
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
 * 快捷登录请求
 */
	private void requestData() {
		String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/applogincode";

		// Sends the phone, the typed code and a fixed deviceType, all as captured by the last
		// onClick.
		HashMap<String, String> shortuct_map = new HashMap<String, String>();
		shortuct_map.put("phone", shortuct_phone);
		shortuct_map.put("smscode", shortuct_code);
		shortuct_map.put("deviceType", "1");

		MyVolleyStringRequest.getRequestString(getApplicationContext(), url,
				shortuct_map, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// the response carries the login token, so it is not printed
						System.out.println("请求成功++++++");
						SmsBean smsBean = JSONUtils.parseJsonToBean(response,
								SmsBean.class);
						if (smsBean == null) {
							return;
						}
						String msg = smsBean.getMsg();
						String result = smsBean.getResult();
						System.out.println("=====================++++++" + msg);

						// Only result "0" counts as success: token, phone and user id are saved
						// under TOKEN, PHONE and USER_ID, the keys TextingActivity reads back,
						// then MainActivity opens with extra "a" set to 1 and this screen finishes
						// so back does not return to it.
						if ("0".equals(result)) {
							Toast.makeText(ShortuctActivity.this, msg,
									Toast.LENGTH_SHORT).show();
							String token = smsBean.getData().getToken();
							SharedPreferencesHelper.putString("TOKEN",
									token);
							SharedPreferencesHelper.putString("PHONE", shortuct_phone);
							SharedPreferencesHelper.putString("USER_ID", smsBean.getData().getUser_id());

							Intent intent = new Intent(ShortuctActivity.this,
									MainActivity.class);
							intent.putExtra("a", 1);
							startActivity(intent);
							finish();
						} else if ("-5".equals(result)) {
							Toast.makeText(ShortuctActivity.this, "手机号码未注册!",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShortuctActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures are only logged; the user sees no message.
						System.out.println("请求失败++++++" + error.toString());

					}
				});
	}

	/**
	 * Countdown state shared by the timer thread and the UI runnables: i holds the seconds left
	 * and tag is set back to true once a run ends.
	 */
	private boolean tag = true;
	private boolean isChange = false;
	private int i = 60;
	Thread thread = null;

	/**
	 * 验证码60秒后可以再次获取
	 */

	private void changeBtnGetCode() {

		// The thread sleeps one second per step and posts each label change with runOnUiThread,
		// since views may only be touched on the UI thread.
		thread = new Thread() {

			@Override

			public void run() {

				if (tag) {

					// i is decremented before each post, so from 60 the loop makes 60 one-second
					// steps, about a minute, and the label is built from i when the posted
					// runnable runs.
					while (i > 0) {

						i--;
						if (ShortuctActivity.this == null) {
							break;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								bt_shortuct_forgot.setText("(" + i + "s)后重发");
								bt_shortuct_forgot.setClickable(false);
								bt_shortuct_forgot
										.setBackgroundResource(R.drawable.shape_buttom3);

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

				// Resetting i to 60 and restoring the button's text, clickability and background
				// lets the next press start a full countdown again.
				i = 60;

				tag = true;

				if (ShortuctActivity.this != null) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bt_shortuct_forgot.setText("获取验证码");
							bt_shortuct_forgot.setClickable(true);
							bt_shortuct_forgot
									.setBackgroundResource(R.drawable.button_selector);

						}
					});

				}

			}

		};
		thread.start();

	}
}
