/*
 * Lets the user send a feedback text. On confirm, the text box is checked for emptiness and the
 * text is posted with the token and type 1. A result of "0" closes the screen, and the server's
 * message is shown as a toast for success and failure results alike.
 */
package com.altaro.zuilem_c.myactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.mine.CouponAddBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_content;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        iv_back.setOnClickListener(this);
        tv_title.setText("意见反馈");
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Nothing is loaded when the screen opens; the only request is sent on confirm.
     */
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Empty input is stopped with a toast before any request is made.
                if (TextUtils.isEmpty(et_content.getText())) {
                    ToastUtils.showToast(getApplicationContext(), "请填写意见反馈内容！");
                    return;
                }
                String content = et_content.getText().toString();
                // Every feedback from this screen is sent with type 1.
                addFeedBack(content, "1");
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 1.添加意见反馈
     */
    private void addFeedBack(String content, String type) {
        //1.构建参数
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("CONTENT", content);
        // The body holds the token, the text under CONTENT and the fixed type under TYPE.
        map.put("TYPE", type);

        //2.使用异步框架，传递参数，获取数据
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(),
                21,
                "http://203.0.113.10:8090/easy/app/ordinaryuser/addFeedBack",
                map,
                new Response.CallBackListener<String>() {

                    @Override
                    public void onResponse(int what, String response) {
                        System.out.println("请求成功++++++添加意见反馈:" + response);
                        CouponAddBean listBean = JSONUtils.parseJsonToBean(response,
                                CouponAddBean.class);

                        if (null != listBean) {
                            // finish does not stop the rest of the callback, so the message toast
                            // below is shown after a success too.
                            if (listBean.result.equals("0")) {
                                finish();
                            }
                            ToastUtils.showToast(getApplicationContext(), listBean.msg);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request failures are only printed; the user sees no message and the
                        // screen stays open.
                        System.out.println("请求失败++++++添加意见反馈:" + error.toString());
                    }
                });
    }
}
