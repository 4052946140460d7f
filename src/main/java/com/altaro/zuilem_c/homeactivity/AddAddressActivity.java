/*
 * Form for adding a delivery address. The user picks a sex with two checkboxes that act as a radio
 * pair and picks a location in LocationDemo, whose result this activity reads back from shared
 * preferences. Save checks the fields and posts them to the server with the stored token. On
 * success it broadcasts `action` so the address list reloads, then closes. Back asks for
 * confirmation before discarding the edit.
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
import com.altaro.zuilem_c.util.DialogUtils;
import com.brivono.LocationDemo;

import java.util.HashMap;

/**
 * 功能: 添加地址界面
 */
public class AddAddressActivity extends Activity implements View.OnClickListener {
    /**
     * Broadcast action sent after the server accepts a new address; AddressActivity registers a
     * receiver for it and reloads its list.
     */
    public static final String action = "AddAddressActivity.action";
    private CheckBox man;
    private CheckBox lady;
    private TextView site;
    /**
     * Empty means no sex chosen yet; the man box sets "1" and the lady box sets "2", and save
     * refuses to send while this is empty.
     */
    private String SEX = "";
    private EditText name;
    private EditText phone;
    private EditText detail;
    private RelativeLayout choose;
    Dialog globleDialog;
    private String nameStr;
    private String phoneStr;
    private String detailStr;
    /**
     * These three values are filled only in onActivityResult, so they stay null until a location
     * has been picked.
     */
    private String address_address;
    private String address_latitude;
    private String address_longitude;
    private String address_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        initView();
        // The update-location broadcast goes out each time this activity is created, before the
        // user touches anything.
        Intent intent = new Intent();
        intent.setAction("com.altaro.zuileme_c.updatelocation");
        sendBroadcast(intent);
    }

    private void initView() {
        man = (CheckBox) findViewById(R.id.man);
        lady = (CheckBox) findViewById(R.id.lady);
        TextView save = (TextView) findViewById(R.id.save);
        site = (TextView) findViewById(R.id.site);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        detail = (EditText) findViewById(R.id.detail);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        choose = (RelativeLayout) findViewById(R.id.choose);
        save.setOnClickListener(this);
        man.setOnClickListener(this);
        lady.setOnClickListener(this);
        back.setOnClickListener(this);
        choose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The dialog is kept in a field so the inner listener can dismiss it; only the
                // confirm button finishes the activity.
                globleDialog = DialogUtils.createGlobleDialog(AddAddressActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_cancel:
                                globleDialog.dismiss();
                                break;
                            case R.id.btn_sure:
                                globleDialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }

                    }
                }, "客官！确定要放弃本次编辑?");
                globleDialog.show();
                break;
            case R.id.save:
                phoneStr = phone.getText().toString().trim();
                nameStr = name.getText().toString().trim();
                String siteStr = site.getText().toString().trim();
                detailStr = detail.getText().toString().trim();
                // The first branch needs every field filled and a valid mobile number. The second
                // catches the case where all fields are filled, so only the phone format failed.
                // Anything left shows the incomplete-input toast. Example: phone "123" with
                // everything else filled gives the format toast; an empty name gives the
                // incomplete toast whatever the phone is.
                if (true == Validator.isMobile(phoneStr) && !TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(siteStr) && !TextUtils.isEmpty(detailStr) && !TextUtils.isEmpty(SEX)) {
                    requestData();
                } else if (!"".equals(phoneStr) && !"".equals(nameStr) && !"".equals(siteStr) && !"".equals(detailStr) && !"".equals(SEX)) {
                    Toast.makeText(this,"亲!手机号码格式不正确",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,"亲!输入信息不完整",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.man:
                // A click has already toggled the box, so forcing it back to checked keeps a
                // second click from clearing the choice, and unchecking the other box keeps only
                // one selected.
                man.setChecked(true);
                SEX = "1";
                lady.setChecked(false);
                break;
            case R.id.lady:
                lady.setChecked(true);
                SEX = "2";
                man.setChecked(false);
                break;
            case R.id.choose:
                Intent intent = new Intent(AddAddressActivity.this, LocationDemo.class);
                // Request code 1 pairs with onActivityResult, which also requires result code 2
                // before it reads the picked location.
                startActivityForResult(intent, 1);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 2) {
            // The location comes from shared preferences, not from the returned intent; the
            // "address_name" key fills address_address, which is both shown and sent as ADDRESS.
            address_address = SharedPreferencesHelper.getString("address_name", "");
            address_latitude = SharedPreferencesHelper.getString("address_latitude", "");
            address_longitude = SharedPreferencesHelper.getString("address_longitude", "");
            site.setText(address_address);
            Log.i("HAHA", address_address);
        }
    }

    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        // When no city code has been stored, this default area code is sent.
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        map.put("token", token);
        map.put("CONSIGNEE", nameStr);
        map.put("SEX", SEX);
        map.put("PHONE", phoneStr);
        map.put("LONGITUDE", address_longitude);
        map.put("LATITUDE", address_latitude);
        map.put("AREA_CODE", cityCoder);
        map.put("ADDRESS", address_address);
        map.put("ADDRESS_DETAIL", detailStr);
        MyVolleyStringRequest.getRequestString(AddAddressActivity.this, "http://203.0.113.10:8090/easy/app/order/addAddress", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("AddAddressActivity",s);
                        // A response that does not parse is dropped silently, and the form stays
                        // open.
                        AddressBean addressBean = JSONUtils.parseJsonToBean(s,AddressBean.class);
                        if (addressBean == null) {
                            return;
                        }
                        OllAddressBean.DataBean data = addressBean.data;
                        // Only result "0" counts as success: it broadcasts, closes and toasts.
                        // Result "-4" and every other result only show the server's message.
                        if("0".equals(addressBean.result)) {
                            Intent intent = new Intent(action);
                            sendBroadcast(intent);
                            finish();
                            Toast.makeText(AddAddressActivity.this,"地址添加成功",Toast.LENGTH_SHORT).show();
                            return;
                        } else if("-4".equals(addressBean.result)){
                            Toast.makeText(AddAddressActivity.this,addressBean.msg,Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(AddAddressActivity.this,addressBean.msg,Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only printed; the user sees no message and the form stays
                // as it was.
                System.out.println("请求失败++++++" + volleyError.toString());
            }
        });
    }
}
