/*
 * Shows the user's account balance and links to its rules, its detail list and a pay-password
 * reset screen. In onCreate it sets isAlive and fires one request for the account info. The
 * callback writes the balance into tv_rest and branches on the result code: -3 means no pay
 * password exists yet, so isPsdSetted becomes false and a dialog offers to open
 * SetPayPassActivity. The onClick handler routes the layout's rows and the back arrow to their
 * screens.
 */
package com.altaro.zuilem_c;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.mine.AccountInfoBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.google.gson.Gson;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.myactivity.ResetPayPsdActivity;
import com.altaro.zuilem_c.myactivity.RestMoneryDetailActivity;
import com.altaro.zuilem_c.myactivity.RestMoneryRuleIntroduceActivity;
import com.altaro.zuilem_c.myactivity.SetPayPassActivity;
import com.altaro.zuilem_c.util.DialogUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

public class RestMoneykActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_rest;
    private LinearLayout ll_rule;
    private LinearLayout ll_detail;
    private LinearLayout ll_modifypwd;
    private Dialog modifyPayPassWordDialog;
    /**
     * Starts true and turns false only when the server answers -3.
     */
    private boolean isPsdSetted=true;
    private AccountInfoBean accountInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isAlive is what the response callback checks before touching views.
        isAlive = true;
        setContentView(R.layout.activity_money_pack);
        initView();
        initData();
    }
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        tv_rest = (TextView) findViewById(R.id.tv_rest);
        ll_rule = (LinearLayout) findViewById(R.id.ll_rule);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        ll_modifypwd = (LinearLayout) findViewById(R.id.ll_modifypwd);
        tv_title.setText("我的余额");
        iv_back.setOnClickListener(this);
        ll_rule.setOnClickListener(this);
        ll_detail.setOnClickListener(this);
        ll_modifypwd.setOnClickListener(this);
    }
    private void initData() {
        loadRestMonery();
    }
    private void loadRestMonery() {
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // The token is the only parameter; the body's data field is the balance shown in tv_rest.
        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/queryIncomeInfoById", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++账户余额:" + response);
                // The screen may be gone by now: its dialog can no longer be shown
                if (!isAlive) {
                    return;
                }
                Gson gson = new Gson();
                accountInfo = gson.fromJson(response, AccountInfoBean.class);
                // The balance is shown before the result code is checked, so it is written for
                // every code, including -3 and -2.
                tv_rest.setText(String.valueOf(accountInfo.getData()));
                // Result codes handled: -3 asks the user to set a pay password, 0 confirms one is
                // set, -2 changes nothing.
                if (accountInfo.getResult() == -3) {
                    isPsdSetted = false;
                    modifyPayPassWordDialog = DialogUtils.createGlobleDialog(RestMoneykActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_cancel:
                                    // The cancel branch still dismisses, although the cancel
                                    // button is hidden below.
                                    modifyPayPassWordDialog.dismiss();
                                    break;
                                case R.id.btn_sure: {
                                    modifyPayPassWordDialog.dismiss();
                                    // The dialog is dismissed first so it is not left on top when
                                    // the user comes back from SetPayPassActivity.
                                    Intent intent = new Intent(RestMoneykActivity.this, SetPayPassActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    }, "设置账户支付密码");
                    // With cancel hidden, the confirm button is the only button in the dialog; its
                    // layout width of 150 is in pixels, not dp.
                    modifyPayPassWordDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                    modifyPayPassWordDialog.findViewById(R.id.btn_sure).getLayoutParams().width = 150;
                    modifyPayPassWordDialog.show();
                } else if (accountInfo.getResult() == 0) {
                    isPsdSetted = true;
                } else if (accountInfo.getResult() == -2) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; tv_rest keeps whatever the layout put there.
                System.out.println("请求失败++++++账户余额:" + error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rule:
                // Each row opens its own screen through toActivity; only the back arrow closes
                // this one.
                toActivity(new Intent(this, RestMoneryRuleIntroduceActivity.class));
                break;
            case R.id.ll_detail:
                toActivity(new Intent(this, RestMoneryDetailActivity.class));
                break;
            case R.id.ll_modifypwd:
                toActivity(new Intent(this, ResetPayPsdActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
