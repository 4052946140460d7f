/*
 * Lets the user prove they own their current phone number before moving on to set a new one. Each
 * click copies the typed phone, the typed code and the stored token into fields. A send-code click
 * starts a 60-second button countdown on a background thread and asks the server to text a code. A
 * confirm click sends phone, code and token for verification. Result "0" from verification opens
 * ChangeNewPhoneActivity; any other result, and any failed code request, only shows the server's
 * message.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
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
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class ChangePhoneActivity extends Activity implements View.OnClickListener {
    private String phone;//手机号
    private String code;
    private ImageView iv_back;//返回
    private TextView textView;
    private String token;
    private Button bt_change_go;
    private EditText change_phone;
    private EditText change_code;
    private Button bt_change_forgot;
    /**
     * Cleared when a countdown loop finishes and set back to true straight after, so each new
     * countdown thread finds it true.
     */
    private boolean tag=true;
    private boolean isChange = false;
    /**
     * Seconds left on the resend countdown; the worker thread counts it down and puts it back to
     * 60 when it is done.
     */
    private int i = 60;
    /**
     * Holds the most recently started countdown thread; each valid send-code click replaces it.
     */
    Thread thread = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        BaseApplication.getInstance().add_Activity(this);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        textView = (TextView) findViewById(R.id.t_middle);
        bt_change_forgot = (Button) findViewById(R.id.bt_change_forgot);
        bt_change_go = (Button) findViewById(R.id.bt_change_go);
        change_phone = (EditText) findViewById(R.id.et_change_phone);
        change_code = (EditText) findViewById(R.id.et_change_code);
        textView.setText("输入旧手机号");

        iv_back.setOnClickListener(this);
        bt_change_go.setOnClickListener(this);
        bt_change_forgot.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The inputs and token are re-read on every click, including the back button, so both
        // requests below send what was typed at the moment of this click.
        phone = change_phone.getText().toString().trim();
        code = change_code.getText().toString().trim();
        token = SharedPreferencesHelper.getString("TOKEN","");
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_change_forgot:
                // The countdown starts before the request goes out, so the button stays locked for
                // the full countdown even if the request later fails.
                if (true == Validator.isMobile(phone)) {
                    changeBtnGetCode();
                    requestData();
                }else {
                    Toast.makeText(this,"手机号码不正确",Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case R.id.bt_change_go:
                // Example: phone "123" with code "9" matches neither branch, so the click sends
                // nothing and shows no message.
                if (true == Validator.isMobile(phone) && (!TextUtils.isEmpty(code))) {
                    request_Data();
                }else if ("".equals(phone)||"".equals(code)){
                    Toast.makeText(this,"手机号码或验证码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
        }
    }

    //验证
    private void request_Data() {
        HashMap<String, String> map = new HashMap<>();//请求参数
        map.put("phone", phone);
        map.put("smscode", code);
        map.put("token", token);

        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/verifyIdentityPhone", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++" + response);
                SmsBean smsBean = JSONUtils.parseJsonToBean(response, SmsBean.class);
                String msg = smsBean.getMsg();//返回信息
                String result = smsBean.getResult();//返回码
                System.out.println("=====================++++++" + msg);
                // Only result "0" continues to the new-number screen, and this screen stays on the
                // back stack under it; the server's message is toasted either way.
                if ("0".equals(result)){
                    Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                      startActivity(new Intent(ChangePhoneActivity.this,ChangeNewPhoneActivity.class));
                }else {
                    Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed to standard output; the screen shows nothing.
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    //Getcode
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
         map.put("phone",phone);
         map.put("type","3");

        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/smscode/getIdentifyingCode", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++" + response);
                SmsBean smsBean = JSONUtils.parseJsonToBean(response, SmsBean.class);
                String msg = smsBean.getMsg();//返回信息
                String result = smsBean.getResult();//返回码
                System.out.println("=====================++++++" + msg);
                // A successful send shows no toast, since the running countdown already gives
                // feedback; only a non-"0" result toasts the server's message.
                if (!"0".equals(result)){
                    Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }
    //手机验证码倒计时
    private void changeBtnGetCode() {
        thread = new Thread() {
            public void run() {
                if (tag) {
                    // i is decremented before the label is posted, so a fresh run shows 59s first
                    // and 0s last, about one second apart, and the loop ends after 60 passes.
                    while (i > 0) {
                        i--;
                        if (ChangePhoneActivity.this == null) {
                            break;
                        }
                        // Views may only be touched on the UI thread, so the label change is
                        // posted there; the runnable reads i when it runs, not when it is posted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bt_change_forgot.setText("(" + i + "s)" + "后重发");
                                bt_change_forgot.setClickable(false);
                            }
                        });
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interruption is rethrown unchecked, which ends this thread
                            // without reaching the reset below.
                            throw new RuntimeException(e);
                        }
                    }
                    tag = false;
                }
                // Resetting i and tag readies the next countdown; the final runnable restores the
                // original label and makes the button clickable again.
                i = 60;
                tag = true;
                if (ChangePhoneActivity.this != null) {
                    runOnUiThread(new Runnable() {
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
    }


}
