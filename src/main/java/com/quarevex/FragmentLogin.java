/*
 * Shows a login form with phone and password fields and sends a login request once both pass
 * format checks. onCreateView wires the login button, the forgot-password button and the account
 * link to onClick. onClick reads both fields on each click, then opens another activity or calls
 * requestData. requestData posts the phone with an MD5 hash of the password. On a reply whose
 * result is "0" it calls setSelect(5) on the host MainActivity, stores the token, phone and user
 * id, and sends a login broadcast; on any other result it toasts the server message.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.altaro.zuilem_c.myactivity.ForgotPassword;
import com.altaro.zuilem_c.myactivity.LoginEnrollActivity;

import java.util.HashMap;

public class FragmentLogin extends Fragment implements View.OnClickListener {
    private Button login, forgot;
    private TextView tv_login_account, tv_shortuct;
    private EditText et_lgoin_phone, et_lgoin_password;
    /**
     * Trimmed field values are captured at the start of every click, then read by requestData and
     * by its success callback.
     */
    private String phone, password;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so the container's layout parameters are not
        // applied.
        View view = View.inflate(getContext(), R.layout.fragment_login, null);
        et_lgoin_phone = (EditText) view.findViewById(R.id.et_lgoin_phone);
        et_lgoin_password = (EditText) view.findViewById(R.id.et_lgoin_password);
        login = (Button) view.findViewById(R.id.bt_logon_go);
        //忘记密码
        forgot = (Button) view.findViewById(R.id.bt_forgot);
        tv_login_account = (TextView) view.findViewById(R.id.tv_login_account);
        tv_login_account.setOnClickListener(this);
        // The forgot-password button is only wired when findViewById finds it in the layout.
        if (forgot != null) {
            forgot.setOnClickListener(this);
        }
        login.setOnClickListener(this);
        if (tv_shortuct != null) {
            tv_shortuct.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Both fields are read before the switch on every click, navigation clicks included, so
        // requestData always sees the values present when login was tapped.
        phone = et_lgoin_phone.getText().toString().trim();
        password = et_lgoin_password.getText().toString().trim();
        switch (v.getId()) {
            // 点击快捷
            case R.id.tv_login_account:
                Intent intent = new Intent(getContext(), LoginEnrollActivity.class);
                startActivity(intent);

                break;
            //登录按钮点击事件
            case R.id.bt_logon_go:
                // The request is sent only when both the phone and the password pass their format
                // checks; otherwise one of two toasts explains why.
                if (true == Validator.isMobile(phone)
                        && true == Validator.isPassword(password)) {
                    //进行网络请求
                    requestData();

                } else {
                    // When both fields are non-empty the problem is format: phone "123" with
                    // password "abc" fails isMobile and gets the format message. If either field
                    // is empty, for example phone "", the empty-input message is shown instead.
                    if (!"".equals(phone) && !"".equals(password)) {
                        Toast.makeText(getContext(), "您输入的手机号码或密码格式不对！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "您输入的手机号码或密码不能为空！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.bt_forgot:
                startActivity(new Intent(getContext(), ForgotPassword.class));
                break;
        }
    }

    //登录
    private void requestData() {
        //post 请求
        HashMap<String, String> login_map = new HashMap<>();
        // The password is sent as its MD5 hash, while the phone goes as typed.
        String md5_password = MyVolleyStringRequest.getMD5(password);
        login_map.put("password", md5_password);
        login_map.put("phone", phone);

        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.1:8090/easy/app/ordinaryuser/applogin",
                login_map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response carries the login token, so it is not printed
                        System.out.println("请求成功++++++");
                        // the page was closed before the answer came: nothing to show it on
                        if (getActivity() == null) {
                            return;
                        }
                        // The reply is parsed into SmsBean, and its result field decides which
                        // branch runs.
                        SmsBean smsBean = JSONUtils.parseJsonToBean(response, SmsBean.class);
                        smsBean.getResult();
                        // Only a result of "0" counts as success; any other value, null included,
                        // goes to the else branch and shows the server's msg.
                        if ("0".equals(smsBean.getResult())) {
                            //登录成功,转换到我的页面
                            ((MainActivity) getActivity()).setSelect(5);

                            //1.保存token
                            String token = smsBean.getData().getToken();
                            // Token, phone and user id are saved under fixed keys so other screens
                            // can read the login state later.
                            SharedPreferencesHelper.putString("TOKEN", token);
                            SharedPreferencesHelper.putString("PHONE", phone);
                            SharedPreferencesHelper.putString("USER_ID", smsBean.getData().getUser_id());
                            // A broadcast with this action announces the login so that registered
                            // receivers can react.
                            getActivity().sendBroadcast(new Intent("com.altaro.zuileme_c.login"));
                        } else {
                            Toast.makeText(getContext(), smsBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only printed, so the user sees no toast.
                        System.out.println("请求失败++++++" + error.toString());
                    }
                });


    }


}
