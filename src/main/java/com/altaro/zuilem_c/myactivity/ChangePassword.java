/*
 * Checks the current login password with the server and, if the server accepts it, opens
 * TextingActivity and closes itself. The typed password is read on each click and sent by
 * requestData after hashing, together with the phone and token kept in SharedPreferencesHelper.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class ChangePassword extends Activity implements View.OnClickListener {

	private ImageView back;//回退按钮
	private TextView textView;//标题
	private Button bt_go_go;//下一步
	private EditText et_changepassword;//密码
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_alter);
		initView();
		
		
	}
	/**
	 * 初始化的方法
	 */
	private void initView() {
		back=(ImageView)findViewById(R.id.iv_back);
		textView=(TextView)findViewById(R.id.t_middle);
		bt_go_go=(Button)findViewById(R.id.bt_go_go);
		et_changepassword=(EditText)findViewById(R.id.et_changepassword);//密码
		textView.setText("修改登录密码");
		
		back.setOnClickListener(this);
		bt_go_go.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Read before the switch so requestData uses the current text; an empty password is still
		// sent.
		password= et_changepassword.getText().toString().trim();
		switch(v.getId()){
		
		case R.id.iv_back:
			finish();
		break;
		
		case R.id.bt_go_go:
			requestData();
		break;
		
		}
		
	}
	/***
	 * 验证旧密码
	 */
	private void requestData() {
		
		// Missing PHONE or TOKEN entries are sent as empty strings.
		String phone = SharedPreferencesHelper.getString("PHONE", "");
		String token= SharedPreferencesHelper.getString("TOKEN", "");
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the value returned by MyVolleyStringRequest.getMD5 goes into the map, never the
		// typed text.
		String md5_password = MyVolleyStringRequest.getMD5(password);
		map.put("password", md5_password);
		map.put("phone", phone);
		map.put("token", token);

		MyVolleyStringRequest.getRequestString(this,
				"http://203.0.113.1:8090/easy/app/ordinaryuser/verifyIdentityPassword",// 地址
				map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
							System.out.println("请求成功++++++"+response);
							SmsBean bean = JSONUtils.parseJsonToBean(response,
									SmsBean.class);
							// An unparseable body is ignored and a network error is only logged,
							// so the page stays open in both cases.
							if (bean == null) {
								return;
							}
							bean.getResult();
							// Result "0" moves on and finishes this page, so Back doesn't return
							// to it; any other result toasts the server's msg.
							if("0".equals(bean.getResult())){
								startActivity(new Intent(ChangePassword.this,TextingActivity.class));
								finish();
							}else{
								Toast.makeText(ChangePassword.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
								
							}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++"+error.toString());
					}
				});
	}
	

	
}
