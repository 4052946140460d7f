/*
 * Lets a user set a new password: both fields accept only ASCII letters and digits, and the submit
 * handler validates them. A valid, matching pair goes to the modify-password endpoint together
 * with the phone and token kept in shared preferences. A server result of "0" opens LoginActivity
 * and closes this screen; any other parsed result shows the server's message.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class SetUpActivity extends Activity implements View.OnClickListener{
	private EditText new_password ,et_angin_password;
	/**
	 * Trimmed copies of both fields, refreshed on every click so that requestData sends the value
	 * that was just validated.
	 */
	private String password,angin_password;
	private Button bt_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting);
		initView();

	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		ImageView back = (ImageView) this.findViewById(R.id.iv_back);
		TextView middle_text = (TextView) this.findViewById(R.id.t_middle);
		middle_text.setText("设置新密码");

		new_password = (EditText) this.findViewById(R.id.et_new_password);
		et_angin_password = (EditText) this.findViewById(R.id.et_angin_password);
		bt_submit = (Button) this.findViewById(R.id.bt_submit);


		// DigitsKeyListener drops any typed character outside this set, so spaces, punctuation and
		// non-ASCII letters never reach either field.
		String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		new_password.setKeyListener(DigitsKeyListener.getInstance(digists));
		et_angin_password.setKeyListener(DigitsKeyListener.getInstance(digists));

		back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both fields are read before the switch, so even the back arrow refreshes the stored
		// strings; trimming means input made only of spaces counts as empty.
		password = new_password.getText().toString().trim();
		angin_password = et_angin_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.bt_submit:
			if(TextUtils.isEmpty(password)||TextUtils.isEmpty(angin_password)){
				Toast.makeText(SetUpActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return ;
			}
			// Any password that Validator.isPassword rejects gets the length message. Equal
			// strings give the same isPassword result, so the next branch fires exactly when the
			// password passes and the confirmation is identical. A passing password with a
			// different confirmation falls through to the later checks and normally ends at the
			// mismatch message.
			if(Validator.isPassword(password)==false){
				Toast.makeText(SetUpActivity.this, "密码长度应为6-12位", Toast.LENGTH_SHORT).show();
			}else if(true==Validator.isPassword(password)&&true==Validator.isPassword(angin_password)&&password.equals(angin_password)){
				requestData();//请求数据
			}else if(password.length()<6){
				Toast.makeText(SetUpActivity.this, "密码长度应为6-12位", Toast.LENGTH_SHORT).show();
			}else if(password.length()>12){
				Toast.makeText(SetUpActivity.this, "密码长度应为6-12位", Toast.LENGTH_SHORT).show();
			}else if(!password.equals(angin_password)){
				Toast.makeText(SetUpActivity.this, "您两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求Volley网络请求数据
	 */
	private void requestData() {
		// Missing preferences become empty strings, so the request is still sent without a phone
		// or token.
		String phone = SharedPreferencesHelper.getString("PHONE", "");
		String token = SharedPreferencesHelper.getString("TOKEN", "");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("password", password);
		map.put("phone", phone);
		map.put("token", token);
		MyVolleyStringRequest.getRequestString(this,"http://203.0.113.10:8090/easy/app/ordinaryuser/modifyPassword", map,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("请求成功++++++"+response);

				SmsBean smsBean = JSONUtils.parseJsonToBean(response, SmsBean.class);
				// A response that cannot be parsed ends here without any message to the user.
				if (smsBean == null) {
					return;
				}
				smsBean.getResult();

				if("0".equals(smsBean.getResult())){
					startActivity(new Intent(SetUpActivity.this,LoginActivity.class));
					finish();
				}else{
					Toast.makeText(SetUpActivity.this, smsBean.getMsg(), Toast.LENGTH_SHORT).show();
				}

			}
		}
				,
				new Response.ErrorListener(){

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++"+error.toString());
					}}
				);
	}
}
