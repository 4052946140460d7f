/*
 * Final step of a password reset. The user types a new password for the phone number passed in the
 * Intent, and the activity checks it with Validator.isPassword before sending it to the server. On
 * success it toasts the server message, broadcasts the action intent and finishes. On failure it
 * toasts the message and stays open so the user can retry.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class AgainPassword extends Activity implements View.OnClickListener{

	private Button bt_again_go;
	private EditText et_agin_number;
	private LinearLayout ib_again_exit;
	/**
	 * Intent action broadcast after a successful reset, so that any receiver filtering on this
	 * string is notified.
	 */
	public static final String action = "AgainPassword.broadcast.action";
	private String password,phone;
	private ImageView iv_again_eye;
	/**
	 * Starts false and flips on each tap of the eye icon, which decides which input type the next
	 * tap applies.
	 */
	private boolean isChangde = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_again_password);
		initView();

	}

	private void initView() {
		bt_again_go = (Button) findViewById(R.id.bt_again_go);//确定
		iv_again_eye = (ImageView) findViewById(R.id.iv_again_eye);//显示密码与隐藏密码的切换
		ib_again_exit = (LinearLayout) findViewById(R.id.back_part);
		et_agin_number = (EditText) findViewById(R.id.et_agin_number);
		TextView tv_middle = (TextView) findViewById(R.id.t_middle);
		tv_middle.setText("重置密码");
		
		ib_again_exit.setOnClickListener(this);
		bt_again_go.setOnClickListener(this);
		iv_again_eye.setOnClickListener(this);

		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// While the flag is false, a tap applies TYPE_CLASS_TEXT combined with the password
		// variation; while it is true, a tap applies the password variation alone. The two
		// alternate on every tap.
		case R.id.iv_again_eye://显示隐藏切换
			if(isChangde){//显示密码
				et_agin_number.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{//隐藏密码
				et_agin_number.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			isChangde = !isChangde;
			break;
		case R.id.bt_again_go://确定
			password = et_agin_number.getText().toString().trim();
			// When the validator rejects the input, an empty string gets the empty-field toast and
			// any other value gets the length toast; no request is sent in either case.
			if(true == Validator.isPassword(password)){
				requestData();
			}else {
				if("".equals(password)){
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "密码长度应该为6-12位", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.back_part://返回
			finish();
			break;

		default:
			break;
		}
	}
	  @Override
	  protected void onStart() {
		// The phone number is read in onStart, which runs before the user can tap anything, so
		// requestData always sees it; it is read again whenever the activity restarts.
		phone = this.getIntent().getStringExtra("phone");
	    super.onStart();
	  }
	private void requestData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/ordinaryuser/modifyPasswordFound", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("请求成功++++++" + response);
				SmsBean smsBean = JSONUtils.parseJsonToBean(response, SmsBean.class);
				// A response that cannot be parsed is dropped, with no toast.
				if (smsBean == null) {
					return;
				}
				String result = smsBean.getResult();
				String msg = smsBean.getMsg();
				// Only result "0" broadcasts and closes the screen; every other result shows the
				// server message and keeps the screen open.
				if ("0".equals(result)) {
					Toast.makeText(AgainPassword.this, msg, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(action);
					sendBroadcast(intent);
					finish();
				}else{
					Toast.makeText(AgainPassword.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure is only logged, and the user gets no message.
				System.out.println("请求失败++++++" + error.toString());

			}

		});
	}

	

}
