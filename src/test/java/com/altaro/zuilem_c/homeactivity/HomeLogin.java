package com.altaro.zuilem_c.homeactivity;

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import testsupport.Backend;

/**
 * Logs in against the server replacement the way LoginActivity does (applogin with the MD5 password,
 * then TOKEN / PHONE / USER_ID in the preferences); a fresh user is registered first with the SMS
 * code that the server logged.
 */
public final class HomeLogin {
    static final String BASE = "http://203.0.113.10:8090/easy/";
    /** seed user of the points mall (1000 points) */
    public static final String POINTS_USER = "13800000066";
    private static int counter;

    private HomeLogin() {
    }

    public static void login(String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", MyVolleyStringRequest.getMD5("123456"));
        map.put("deviceType", "1");
        SmsBean bean = JSONUtils.parseJsonToBean(post("app/ordinaryuser/applogin", map), SmsBean.class);
        if (bean == null || !"0".equals(bean.getResult())) {
            throw new IllegalStateException("login failed for " + phone);
        }
        SharedPreferencesHelper.putString("TOKEN", bean.getData().getToken());
        SharedPreferencesHelper.putString("PHONE", phone);
        SharedPreferencesHelper.putString("USER_ID", bean.getData().getUser_id());
    }

    /** Registers a new user (password 123456) and logs in as that user. */
    public static String loginNewUser() {
        String phone = String.format("1390%03d%04d", (System.currentTimeMillis() / 1000) % 1000, ++counter);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("type", "1");
        post("app/smscode/getIdentifyingCode", map);
        map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", "123456");
        map.put("smscode", Backend.smsCode(phone));
        post("app/ordinaryuser/appregister", map);
        login(phone);
        return phone;
    }

    static String post(String path, HashMap<String, String> map) {
        Backend.start();
        // watch the app's request queue before the first request
        Backend.settle();
        final String[] answer = new String[1];
        MyVolleyStringRequest.getRequestString(RuntimeEnvironment.getApplication(), BASE + path, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                answer[0] = s;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        Backend.settle();
        return answer[0];
    }
}
