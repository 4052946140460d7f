/*
 * Phone-and-password login screen. Each click reads both fields first, so requestData uses the
 * values from the click that started it. A valid login shows a progress dialog and sends phone,
 * the password passed through getMD5, and deviceType "1". On result "0" it stores TOKEN, PHONE and
 * USER_ID in SharedPreferencesHelper, sends the "com.altaro.zuileme_c.login" broadcast and
 * finishes. Other links open quick login, password recovery and account switching.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SmsBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.app.App;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;

/*登陆活动
 * */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView t_middle;
	private TextView tv_shortuct;//快捷登陆
	private EditText et_lgoin_phone;
	private EditText et_lgoin_password;
	private Button login;
	private TextView forgot;// 忘记密码
	private TextView tv_login_account;
	private Dialog loginDialog;
	private String phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_login);
		initView();
	}

	private void initView() {
		et_lgoin_phone = (EditText) findViewById(R.id.et_lgoin_phone);
		et_lgoin_password = (EditText) findViewById(R.id.et_lgoin_password);
		login = (Button) findViewById(R.id.bt_logon_go);
		forgot = (TextView) findViewById(R.id.bt_forgot);
		// The header's back part is hidden, so this screen gives no back control of its own.
		findViewById(R.id.back_part).setVisibility(View.GONE);
		tv_shortuct = (TextView) findViewById(R.id.t_right);
		t_middle = (TextView) findViewById(R.id.t_middle);
		tv_shortuct.setText("快捷登录");
		t_middle.setText("登录");
		tv_login_account = (TextView) findViewById(R.id.tv_login_account);//切换账号
		tv_login_account.setOnClickListener(this);
		forgot.setOnClickListener(this);
		login.setOnClickListener(this);
		tv_shortuct.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, even for buttons that don't use them, and
		// requestData later reads these same fields.
		phone = et_lgoin_phone.getText().toString().trim();
		password = et_lgoin_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.t_right://快捷登陆
			startActivity(new Intent(this, ShortuctActivity.class));
			break;
		case R.id.bt_forgot:// 忘记密码
			startActivity(new Intent(this, ForgotPassword.class));
			break;
		case R.id.bt_logon_go:// 登录
			if (true == Validator.isMobile(phone)
					&& true == Validator.isPassword(password)) {
				// The dialog is kept in a field so both the success and the error listener can
				// dismiss it.
				loginDialog = DialogUtils.ShowLogongDailog(LoginActivity.this);
				loginDialog.show();
				requestData();
			} else {
				// The format message appears only when both fields are non-empty; if either is
				// empty, for example phone "" with any password, the empty-field message appears
				// instead.
				if (!"".equals(phone) && !"".equals(password)) {
					Toast.makeText(this, "您输入的手机号码或密码格式错误！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "您输入的手机号码或密码不能为空！",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;

		case R.id.tv_login_account://切换账号
			// Registers this activity with the App instance before opening LoginEnrollActivity;
			// this screen is not finished here.
			App.getInstance().add_Activity(LoginActivity.this);//添加到管理 
			Intent intent = new Intent(LoginActivity.this,LoginEnrollActivity.class);
			startActivity(intent);
			break;
		}

	}
	/**
	 * 请求普通用户登录，获取用户id和token
	 */
	private void requestData() {
		String LOGIN_URL = "http://203.0.113.10:8090/easy/app/ordinaryuser/applogin";
		HashMap<String, String> login_map = new HashMap<String, String>();
		// 用户密码加密成MD5
		String md5_password = MyVolleyStringRequest.getMD5(password);
		login_map.put("password", md5_password);
		login_map.put("phone", phone);
		login_map.put("deviceType", "1");
		MyVolleyStringRequest.getRequestString(LoginActivity.this, LOGIN_URL,
				login_map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("请求成功++++++");
						SmsBean smsBean = JSONUtils.parseJsonToBean(response,SmsBean.class);
						// The dialog is dismissed before the result is checked, so it closes on
						// any reply, including one that parses to null.
						loginDialog.dismiss();
						if (smsBean != null) {
							smsBean.getResult();
							// Only "0" counts as success; the token and user id are read from
							// smsBean.getData(), and the phone comes from the field saved at click
							// time.
							if ("0".equals(smsBean.getResult()))// 正确的返回结果
							{
								// 保存token
								SharedPreferencesHelper.putString("TOKEN", smsBean.getData().getToken());
								// 保存登录成功的手机号
								SharedPreferencesHelper.putString("PHONE", phone);
								// 保存用户id
								SharedPreferencesHelper.putString("USER_ID", smsBean.getData().getUser_id());
								// Listeners for this action learn that login succeeded, and only
								// then does this screen finish.
								Intent intent = new Intent();
								intent.setAction("com.altaro.zuileme_c.login");
								sendBroadcast(intent);
								System.out.println("请求成功++++++" + smsBean.getMsg());
								finish();
							} else
							{
								// Any other result shows the server's message and keeps the screen
								// open so the user can retry.
								Toast.makeText(LoginActivity.this,smsBean.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the dialog is closed and a generic failure toast is
						// shown; the fields are left as they were.
						loginDialog.dismiss();
						System.out.println("请求失败++++++" + error.toString());
						ToastUtils.showToast(getApplicationContext(), "登录失败，请稍后重试！");
					}
				});

	}

}
