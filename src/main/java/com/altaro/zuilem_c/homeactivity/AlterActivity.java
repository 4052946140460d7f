/*
 * Edits one saved delivery address. The address object passed in the intent under "address" fills
 * the form, the gender checkboxes and the location picker change the activity's fields, and saving
 * posts the whole form to the editAddress endpoint. The picked location comes back through
 * SharedPreferences rather than the result intent, so onActivityResult reads the three stored
 * keys. On success a broadcast of "AddAddressActivity.action" is sent before the screen closes,
 * and the server's result code decides between staying open, closing, or sending the user to
 * login.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.AddressBean;
import com.bean.OllAddressBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.utils.Validator;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.DialogUtils;
import com.brivono.LocationDemo;

import java.util.HashMap;

public class AlterActivity extends Activity implements View.OnClickListener{
    private LinearLayout back;
    private TextView alter_site;
    private CheckBox alter_man,alter_lady;
    private TextView alter_save;
    private EditText alter_phone,alter_name,alter_detail;
    /**
     * Trimmed form values, captured only when save is pressed and then read by requestData.
     */
    private String name,phone,detail,site;
    /**
     * "1" means man and "2" means lady; initView always assigns one of the two.
     */
    private String SEX="";
    /**
     * These stay null until the picker returns; requestData checks them to choose between new and
     * original coordinates.
     */
    private String address_address,address_latitude,address_longitude;
    private RelativeLayout alter_chooste;
    private OllAddressBean.DataBean dataBean;
    private Dialog globleDialog;
    /**
     * Copied from the passed object and sent as ADDRESS_ID, so the server updates this record
     * instead of creating one.
     */
    private String address_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter);
        initView();
    }

    private void initView() {
        alter_chooste= (RelativeLayout) findViewById(R.id.alter_choose);
        back= (LinearLayout) findViewById(R.id.back);
        alter_phone= (EditText) findViewById(R.id.alter_phone);
        alter_name= (EditText) findViewById(R.id.alter_name);
        alter_site= (TextView) findViewById(R.id.alter_site);
        alter_save= (TextView) findViewById(R.id.alter_save);
        alter_detail= (EditText) findViewById(R.id.alter_detail);
        alter_man= (CheckBox) findViewById(R.id.alter_man);
        alter_lady= (CheckBox) findViewById(R.id.alter_lady);
        back.setOnClickListener(this);
        alter_save.setOnClickListener(this);
        alter_man.setOnClickListener(this);
        alter_lady.setOnClickListener(this);
        alter_chooste.setOnClickListener(this);
        //通过对象回传数据
        dataBean= (OllAddressBean.DataBean) getIntent().getSerializableExtra("address");
        Log.i("--",dataBean.LONGITUDE);
        alter_phone.setText(dataBean.PHONE);
        alter_name.setText(dataBean.CONSIGNEE);
        alter_site.setText(dataBean.ADDRESS);
        alter_detail.setText(dataBean.ADDRESS_DETAIL);
        address_id=dataBean.ADDRESS_ID;
        // Any SEX value other than "1", including null, is shown and kept as lady ("2").
        if("1".equals(dataBean.SEX)){
            alter_man.setChecked(true);
            SEX="1";
        }else{
            alter_lady.setChecked(true);
            SEX="2";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选点页面把地址和经纬度存入SharedPreferences
        if(requestCode==4&&resultCode==2){
            address_address = SharedPreferencesHelper.getString("address_address","");
            address_latitude = SharedPreferencesHelper.getString("address_latitude","");
            address_longitude = SharedPreferencesHelper.getString("address_longitude","");
            alter_site.setText(address_address);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                //点击左上角的返回
                globleDialog = DialogUtils.createGlobleDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()){
                            case R.id.btn_cancel:
                                globleDialog.dismiss();
                                break;
                            case R.id.btn_sure:
                                globleDialog.dismiss();
                                finish();
                                break;
                        }
                    }
                }, "客官！确定要放弃本次编辑?");
                globleDialog.show();
                break;
            case R.id.alter_save:
                //保存
                name=alter_name.getText().toString().trim();
                phone=alter_phone.getText().toString().trim();
                detail=alter_detail.getText().toString().trim();
                site=alter_site.getText().toString().trim();
                // Checks run in order. For example, phone "123" with every other field filled
                // fails isMobile but passes the second test, so the format toast appears. If any
                // field is empty after trimming, the incomplete toast appears instead.
                if(true==Validator.isMobile(phone)&&!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(site)&&!TextUtils.isEmpty(detail)&&!TextUtils.isEmpty(SEX)){
                    requestData();
                }else if(!"".equals(phone)&&!"".equals(name)&&!"".equals(site)&&!"".equals(detail)&&!"".equals(SEX)){
                    Toast.makeText(AlterActivity.this,"亲!手机号码格式不正确",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AlterActivity.this,"亲!输入信息不完整",Toast.LENGTH_SHORT).show();
                }
                break;
            // The two checkboxes act as a radio pair: each click forces the other off, so one
            // stays checked even when the user taps the checked one again.
            case R.id.alter_man:
                alter_man.setChecked(true);
                alter_lady.setChecked(false);
                SEX="1";
                break;
            case R.id.alter_lady:
                alter_man.setChecked(false);
                alter_lady.setChecked(true);
                SEX="2";
                break;
            case R.id.alter_choose:
                Intent intent=new Intent(this, LocationDemo.class);
                // Request code 4 is the one onActivityResult waits for.
                startActivityForResult(intent,4);
                break;
        }
    }
    private void requestData(){
        String token=SharedPreferencesHelper.getString("TOKEN","");
        HashMap<String, String> map = new HashMap<>();
        map.put("token",token);
        // AREA_CODE always comes from the original address, even after a new location is picked.
        map.put("AREA_CODE",dataBean.AREA_CODE);
        map.put("ADDRESS_ID",address_id);
        map.put("CONSIGNEE",name);
        map.put("PHONE",phone);
        map.put("SEX",SEX);

        // Both are null only while no pick has returned; after one accepted pick the values read
        // from preferences are sent instead.
        if(address_longitude==null&&address_latitude==null){
            map.put("LONGITUDE",dataBean.LONGITUDE);
            map.put("LATITUDE",dataBean.LATITUDE);
        }else{
            map.put("LONGITUDE",address_longitude);
            map.put("LATITUDE",address_latitude);
        }
        map.put("ADDRESS_DETAIL",detail);
        // ADDRESS is the site text as displayed, which onActivityResult overwrites after a pick.
        map.put("ADDRESS",site);
        MyVolleyStringRequest.getRequestString(AlterActivity.this, "http://203.0.113.1:8090/easy/app/order/editAddress", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("baobao", response);
                //json数据解析
                AddressBean addressBean= JSONUtils.parseJsonToBean(response, AddressBean.class);
                OllAddressBean.DataBean data=addressBean.data;
                //判断
                if ("0".equals(addressBean.result)) {
                    Toast.makeText(AlterActivity.this,"修改地址成功",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent("AddAddressActivity.action");
                    sendBroadcast(intent);
                    finish();
                }else if("-4".equals(addressBean.result)){
                    Toast.makeText(AlterActivity.this,addressBean.msg,Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AlterActivity.this,"登录失效，请从新登陆",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AlterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the form stays open with no toast.
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

}
