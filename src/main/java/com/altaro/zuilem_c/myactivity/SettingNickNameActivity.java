/*
 * Edits the user's nickname: the field is prefilled from the nick_name extra, and a non-empty
 * value is sent with the stored token to the modify-nickname endpoint. On success the new name
 * goes back to the caller as the nick_name extra with result code 3. The inherited iv_back and
 * tv_title fields are bound here, and the back arrow simply closes the screen.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

public class SettingNickNameActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = "SettingNickNameActivity";
    private EditText et_nickName;
    private Button btn_save;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_nickname);
        initView();
        initData();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        et_nickName = (EditText) findViewById(R.id.et_nickname);
        btn_save = (Button) findViewById(R.id.btn_save_nickname);

        tv_title.setText("昵称");

        iv_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    private void initData(){
        // Without the extra, the field keeps its layout text.
        String nickName = getIntent().getStringExtra("nick_name");
        if(nickName != null){
            et_nickName.setText(nickName);
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_save_nickname:
                // TextUtils.isEmpty checks the raw text, so input made only of spaces passes and
                // is sent as typed.
                if(TextUtils.isEmpty(et_nickName.getText())){
                    ToastUtils.showToast(getApplicationContext(),"昵称不能为空！");
                }else{
                    saveNickName(et_nickName.getText().toString());
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }

    private void saveNickName(final String nickName){
        String token = SharedPreferUtils.getToken();
        HashMap<String,String> map = new HashMap<>();
        map.put("token", token);
        map.put("nickName", nickName);
        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/modifyNickName", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,"请求成功+++++++昵称修改:"+response);
                // The reply is matched as text rather than parsed, so the result field must appear
                // exactly as "result":"0" with no spaces. "-4" means the name is taken, and any
                // other reply leaves the screen unchanged without a message.
                if(response != null && response.contains("\"result\":\"0\"")){
                    ToastUtils.showToast(getApplicationContext(),"昵称修改成功！");
                    Intent intent = new Intent();
                    intent.putExtra("nick_name",nickName);
                    // Result code 3 and the nick_name extra are what the calling screen receives
                    // back.
                    setResult(3,intent);
                    finish();
                }else if(response != null && response.contains("\"result\":\"-4\"")){
                    ToastUtils.showToast(getApplicationContext(),"昵称已被使用，请重新设置！");
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only printed; the user sees no message and can press save
                // again.
                System.out.println("请求失败++++++昵称修改:"+error.toString());
            }}
        );
    }
}
