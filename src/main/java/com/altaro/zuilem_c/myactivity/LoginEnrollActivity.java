/*
 * Registers a new account from a phone number, an SMS code and a password, then logs straight in
 * with the same credentials. The get-code button checks the number, starts a 60-second countdown
 * on a background thread and requests the SMS code. The submit button stays disabled until the
 * agreement image is ticked. Submitting checks the phone and password formats and sends the
 * registration request; if its result is "0", request_Data logs in and stores the returned token,
 * phone and user id before opening MainActivity. The phone, code and password fields carry the
 * values from the last click into both network callbacks, while the countdown thread and the UI
 * thread share i and tag.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

/**
 * 登陆注册页面
 */
public class LoginEnrollActivity extends Activity implements View.OnClickListener {
    private LinearLayout ib_login_enroll_exit;
    private ImageView iv_login_agree, iv_login_enroll_eye;
    private Button bt_fast_go, bt_login_enroll_forgot;
    private TextView treaty, t_middle;
    /**
     * Filled from the input fields in onClick and read later by requestData and request_Data, so
     * the login uses whatever was typed at the last submit click.
     */
    private String code, phone, password;
    private EditText et_login_enroll_phone, et_login_enroll_code, et_login_enroll_password;
    /**
     * Tracks whether the agreement image is in its ticked state; starting as false matches the
     * submit button being disabled in onCreate.
     */
    private boolean isflag = false;
    private boolean isChangde = false;			//显示密码控制按钮
    /**
     * Lets the countdown loop run; the thread clears it after the loop and sets it back to true
     * before it ends.
     */
    private boolean tag = true;
    private boolean isChange = false;
    /**
     * Seconds left in the countdown, decremented by the thread before each label update, so the
     * labels run from 59 down to 0 before the thread resets it to 60.
     */
    private int i = 60;
    Thread thread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_enroll);
        initView();
        // Submit stays unusable until the agreement image is tapped, which enables it.
        bt_fast_go.setEnabled(false);
    }

    private void initView() {
        ib_login_enroll_exit = (LinearLayout) findViewById(R.id.back_part);
        et_login_enroll_phone = (EditText) findViewById(R.id.et_login_enroll_phone);
        et_login_enroll_code = (EditText) findViewById(R.id.et_login_enroll_code);
        et_login_enroll_password = (EditText) findViewById(R.id.et_login_enroll_password);
        iv_login_agree = (ImageView) findViewById(R.id.iv_login_agree);
        iv_login_enroll_eye = (ImageView) findViewById(R.id.iv_login_enroll_eye);
        bt_fast_go = (Button) findViewById(R.id.bt_fast_go);
        bt_login_enroll_forgot = (Button) findViewById(R.id.bt_login_enroll_forgot);
        treaty = (TextView) findViewById(R.id.treaty);
        t_middle = (TextView) findViewById(R.id.t_middle);
        t_middle.setText("注册");  //头布局 标题

        ib_login_enroll_exit.setOnClickListener(this);
        bt_login_enroll_forgot.setOnClickListener(this);
        iv_login_agree.setOnClickListener(this);
        iv_login_enroll_eye.setOnClickListener(this);
        bt_fast_go.setOnClickListener(this);
        treaty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_part:
                finish();
                break;
            case R.id.bt_login_enroll_forgot:
                phone=et_login_enroll_phone.getText().toString().trim();
                //HTTP请求
                HashMap<String,String> map=new HashMap<>();
                map.put("phone", phone);
                map.put("type","1");										//注册type=1  登陆type=2
                // The countdown starts before the request is sent, so the button stays locked for
                // the full countdown even if the request fails.
                if(true==Validator.isMobile(phone)){
                    changeBtnGetCode();
                    // A reply that parses to a SmsBean has its message shown as a toast; an
                    // unparseable reply is ignored, and network errors are only printed.
                    MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/smscode/getIdentifyingCode", map, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            System.out.println("请求成功++++++"+s);
                            SmsBean smsBean= JSONUtils.parseJsonToBean(s,SmsBean.class);
                            if(smsBean==null){
                                return;
                            }
                            String msg= smsBean.getMsg();
                            System.out.println("=====================++++++"+msg);
                            ToastUtils.showToast(getApplicationContext(),smsBean.getMsg());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            System.out.println("请求失败++++++"+volleyError.toString());
                        }
                    });
                }else{
                    // A blank number gets its own message; any other number that fails
                    // Validator.isMobile gets the format message.
                    if(TextUtils.isEmpty(phone)){
                        Toast.makeText(this,"号码不能为空！",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this,"您输入的号码不正确！",Toast.LENGTH_SHORT).show();}
                }
                break;
            case R.id.iv_login_enroll_eye:
                //显示，隐藏明文
                if(isChangde){
                    et_login_enroll_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    et_login_enroll_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                isChangde = !isChangde;
                break;
            case R.id.iv_login_agree:
                //登陆状态下注册按钮点击改变
                if(isflag){
                    iv_login_agree.setImageDrawable(getResources().getDrawable(R.mipmap.login_gap));
                    bt_fast_go.setEnabled(false);
                    bt_fast_go.setBackgroundResource(R.drawable.shape_buttom4);
                }else{
                    iv_login_agree.setImageDrawable(getResources().getDrawable(R.mipmap.login_check));
                    bt_fast_go.setBackgroundResource(R.drawable.button_selectortwo);
                    bt_fast_go.setEnabled(true);
                }
                isflag = !isflag;
                break;
            case R.id.treaty:
                //跳转协议页面
                startActivity(new Intent(LoginEnrollActivity.this,TreatyActivity.class));
                break;
            case R.id.bt_fast_go:
                //注册
                phone=et_login_enroll_phone.getText().toString().trim();
                code=et_login_enroll_code.getText().toString().trim();
                password=et_login_enroll_password.getText().toString().trim();
                // Only the phone and password formats are checked here; the SMS code is not, so an
                // empty code still reaches requestData when the other two pass.
                if(true==Validator.isMobile(phone)&&true==Validator.isPassword(password)){
                    //发送请求
                    requestData();
                }else{
                    //判断注册信息
                    if("".equals(phone)||"".equals(code)||"".equals(password)){
                        Toast.makeText(this,"请认真填写完整资料！",Toast.LENGTH_SHORT).show();
                    }else{
                        if(Validator.isPassword(password)&&Validator.isMobile(phone)){
                        }else{
                            Toast.makeText(this,"您输入的手机号码或密码格式不对！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The registration request sends the password as typed, whereas request_Data later sends its
     * MD5 hash. A result of "0" makes submit unclickable so a second tap cannot repeat
     * registration, then logs in; any other result shows the server message, and network errors
     * are only printed.
     */
    private void requestData() {
        HashMap<String,String> map= new HashMap<>();
        map.put("smscode",code);
        map.put("password",password);
        map.put("phone",phone);
        MyVolleyStringRequest.getRequestString(getApplicationContext(),"http://203.0.113.10:8090/easy/app/ordinaryuser/appregister",map,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("请求成功++++++"+s);
                SmsBean smsBean= JSONUtils.parseJsonToBean(s,SmsBean.class);
                if(smsBean==null){
                    return;
                }
                String msg= smsBean.getMsg();
                String result=smsBean.getResult();
                System.out.println("=====================++++++"+msg);
                if("0".equals(result)){
                    bt_fast_go.setClickable(false);
                    request_Data();
                }else{
                    Toast.makeText(LoginEnrollActivity.this,msg,Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++"+volleyError.toString());
            }
        });
    }

    /**
     * Logs in with the phone and the MD5 of the stored password, tagged with deviceType "1". On
     * result "0" it saves TOKEN, PHONE and USER_ID through SharedPreferencesHelper, opens
     * MainActivity, broadcasts the login action, calls App.getInstance().remove_Activity() and
     * finishes. Any other result toasts the server message.
     */
    private void request_Data() {
        HashMap<String,String> login_map= new HashMap<>();
        String md5_password=MyVolleyStringRequest.getMD5(password);
        login_map.put("password",md5_password);
        login_map.put("phone",phone);
        login_map.put("deviceType","1");
        MyVolleyStringRequest.getRequestString(LoginEnrollActivity.this,"http://203.0.113.10:8090/easy/app/ordinaryuser/applogin",login_map,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // 响应中含有登录令牌，不输出到日志
                System.out.println("请求成功++++++");
                SmsBean smsBean= JSONUtils.parseJsonToBean(s,SmsBean.class);
                if(smsBean!=null){
                    String result=smsBean.getResult();
                    if("0".equals(result)){
                        //跳转到主页
                        SharedPreferencesHelper.putString("TOKEN",smsBean.getData().getToken());
                        SharedPreferencesHelper.putString("PHONE",phone);
                        SharedPreferencesHelper.putString("USER_ID",smsBean.getData().getUser_id());
                        startActivity(new Intent(LoginEnrollActivity.this,MainActivity.class));
                        // Receivers registered for this action string are told that a login has
                        // happened.
                        Intent intent = new Intent();
                        intent.setAction("com.altaro.zuileme_c.login");
                        sendBroadcast(intent);
                        System.out.println("请求成功++++++"+smsBean.getMsg());
                        App.getInstance().remove_Activity();
                        finish();
                    }else{
                        Toast.makeText(LoginEnrollActivity.this,smsBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++"+volleyError.toString());
                // Unlike the registration step, a failed login request shows a retry message to
                // the user.
                ToastUtils.showToast(getApplicationContext(),"登陆失败，请稍后重试！");
            }
        });
    }

    // 改变验证码获取按钮状态
    private void changeBtnGetCode() {
        // Runs only while tag is true and ticks about once per second. Views may only be changed
        // on the main thread, so each tick posts its label change through runOnUiThread. Making
        // the button unclickable during the countdown keeps further taps from starting another
        // thread.
        thread = new Thread(){
            public void run() {
                if (tag) {
                    while (i > 0) {
                        i--;
                        if((LoginEnrollActivity.this)==null){
                            break;
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The label reads i when the runnable runs on the UI thread, not
                                // when it was posted, so it shows the latest count.
                                bt_login_enroll_forgot.setText("(" + i + "s)后重发");
                                bt_login_enroll_forgot.setClickable(false);
                                bt_login_enroll_forgot
                                        .setBackgroundResource(R.drawable.shape_buttom3);
                            }
                        });
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread through this exception before the reset
                            // below runs, so the button keeps its countdown state.
                            throw new RuntimeException(e);
                        }
                    }
                    tag = false;
                }
                // Restoring i and tag lets the next valid click start a fresh 60-step countdown.
                i = 60;
                tag = true;
                if((LoginEnrollActivity.this)!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Puts the button back to its get-code label, clickable, with its
                            // normal background.
                            bt_login_enroll_forgot.setText("获取验证码");
                            bt_login_enroll_forgot.setClickable(true);
                            bt_login_enroll_forgot
                                    .setBackgroundResource(R.drawable.button_selector);
                        }
                    });
                }
            };
        };
        thread.start();
    }


}
