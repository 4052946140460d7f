/*
 * Confirms the signed-in user's phone with an SMS code before opening SetUpActivity. On creation
 * it reads PHONE and TOKEN from SharedPreferencesHelper, shows a masked number, requests a code at
 * once and starts the 60-second resend countdown. The resend button repeats that pair of calls,
 * and the confirm button posts phone, token and the typed code to the verify endpoint; result "0"
 * opens SetUpActivity and finishes this screen. The countdown state in i and tag is shared by the
 * timer thread and the UI runnables it posts.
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
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class TextingActivity extends Activity implements View.OnClickListener{

    
    private TextView textView_phone;
    private Button bt_texin_go;
    private EditText et_texting_code;
    private Button bt_texting_forgot;
    /**
     * Phone and token are loaded from preferences in initView; code is refreshed from the edit
     * field on each click and read by requestData.
     */
    private String phone;
    private String token;
    private String code;
    private ImageView back;
    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_texting);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        textView = (TextView) findViewById(R.id.t_middle);
        textView_phone = (TextView) findViewById(R.id.tv_texing_text);
        bt_texin_go = (Button) findViewById(R.id.bt_texin_go);
        bt_texting_forgot = (Button) findViewById(R.id.bt_texting_forgot);
        et_texting_code = (EditText)findViewById(R.id.et_texting_code);
        
        textView.setText("验证手机");
        back.setOnClickListener(this);
        bt_texin_go.setOnClickListener(this);
        bt_texting_forgot.setOnClickListener(this);
        
        // These are the keys ShortuctActivity writes after a successful login.
        phone = SharedPreferencesHelper.getString("PHONE", "");
        token = SharedPreferencesHelper.getString("TOKEN", "");
        
        // Keeps the first three characters and everything from index 7 on, so an 11-digit number
        // such as 13800001111 shows as 138****1111; substring needs at least 7 characters.
        String maskedPhone = phone.substring(0, 3)+"****"+phone.substring(7, phone.length());
        textView_phone.setText("请输入"+maskedPhone+"手机收到的验证码");
        // A code is requested as soon as the screen opens, and the countdown starts at once so the
        // resend button is locked for the first minute.
        request_Data();
        changeBtnGetCode();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back, so requestData sends the text present at that
        // moment.
        code = et_texting_code.getText().toString().trim();
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.bt_texting_forgot:
            request_Data();
            changeBtnGetCode();
            break;
        case R.id.bt_texin_go:
            // Only emptiness is checked here; whether the code is right is left to the server's
            // reply.
            if (!TextUtils.isEmpty(code)) {
                requestData();
            } else {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }
            break;

        }
    }

    /*
     * 请求验证码
     */
    private void request_Data() {
        String url = "http://203.0.113.10:8090/easy/app/smscode/getIdentifyingCode";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // The type value is sent as given; the reply is parsed only to log its msg, and nothing on
        // screen changes.
        map.put("type", "2");

        MyVolleyStringRequest.getRequestString(this, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求成功++++++" + response);
                        SmsBean smsBean = JSONUtils.parseJsonToBean(response,
                                SmsBean.class);
                        String msg = smsBean.getMsg();
                        System.out
                                .println("=====================++++++" + msg);

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++" + error.toString());

                    }
                });

    }

    /*
     * 验证身份
     */
    private void requestData() {
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/verifyIdentity";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // The token saved at login travels with the phone and the typed code.
        map.put("token", token);
        map.put("smscode", code);

        MyVolleyStringRequest.getRequestString(this, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求成功++++++" + response);
                        SmsBean smsBean = JSONUtils.parseJsonToBean(response,
                                SmsBean.class);
                        smsBean.getResult();
                        
                        // Success is result "0": SetUpActivity opens and this screen finishes so
                        // back skips it; any other result shows the server's msg.
                        if("0".equals(smsBean.getResult())){
                            Intent intent = new Intent(TextingActivity.this, SetUpActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(TextingActivity.this, smsBean.getMsg(), Toast.LENGTH_SHORT).show();
                            
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; no message is shown.
                        System.out.println("请求失败++++++" + error.toString());

                    }
                });

    }

    /**
     * Shared countdown state: i counts the seconds left and tag returns to true after each run
     * finishes.
     */
    private boolean tag = true;
    private boolean isChange = false;
    private int i = 60;
    Thread thread = null;

    /**
     * 验证码60秒后可以再次获取
     */

    private void changeBtnGetCode() {

        // Runs off the UI thread, sleeping one second per step and posting each label change
        // through runOnUiThread.
        thread = new Thread() {

            @Override

            public void run() {

                if (tag) {

                    // The decrement comes before the post, so from 60 the loop makes 60 one-second
                    // steps and the label is built from i when each runnable runs.
                    while (i > 0) {

                        i--;
                        if (TextingActivity.this == null) {
                            break;
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                bt_texting_forgot.setText("(" + i + "s)后重发");
                                bt_texting_forgot.setClickable(false);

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

                // Resetting i to 60 lets the next press count a full minute; unlike the login
                // screen, only text and clickability change, not the background.
                i = 60;

                tag = true;

                if (TextingActivity.this != null) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            bt_texting_forgot.setText("重新获取验证码");
                            bt_texting_forgot.setClickable(true);

                        }
                    });

                }

            }

        };
        thread.start();

    }
}
