package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import testsupport.Backend;

/** Steps shared by the account and Me tests: new users on the server replacement, typing, clicking, toasts. */
public final class AccountSteps {
    public static final String BASE = "http://203.0.113.10:8090/easy/";
    /** seed user with two red pockets, an address and coupons */
    public static final String DEMO = "13800000000";
    private static int counter;

    private AccountSteps() {
    }

    /** Registers a new user with password 123456 (SMS code from the server's log); not logged in. */
    public static String newUser() {
        String phone = freshPhone();
        post("app/smscode/getIdentifyingCode", map("phone", phone, "type", "1"));
        post("app/ordinaryuser/appregister", map("phone", phone, "password", "123456", "smscode", Backend.smsCode(phone)));
        return phone;
    }

    /** A phone number that no user has yet. */
    public static String freshPhone() {
        return String.format("1370%03d%04d", (System.currentTimeMillis() / 1000) % 1000, ++counter);
    }

    /** Logs in the way LoginActivity does (MD5 password; TOKEN, PHONE, USER_ID). Returns the result code. */
    public static String login(String phone, String password) {
        SmsBean bean = JSONUtils.parseJsonToBean(post("app/ordinaryuser/applogin",
                map("phone", phone, "password", MyVolleyStringRequest.getMD5(password), "deviceType", "1")), SmsBean.class);
        if ("0".equals(bean.getResult())) {
            SharedPreferencesHelper.putString("TOKEN", bean.getData().getToken());
            SharedPreferencesHelper.putString("PHONE", phone);
            SharedPreferencesHelper.putString("USER_ID", bean.getData().getUser_id());
        }
        return bean.getResult();
    }

    public static String loginNewUser() {
        String phone = newUser();
        login(phone, "123456");
        return phone;
    }

    public static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    public static String post(String path, HashMap<String, String> map) {
        Backend.start();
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

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view and waits for the answers. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Backend.settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Starts the activity that a screen asked for, the way Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, intent).setup().get();
        Backend.settle();
        return a;
    }

    public static Dialog dialog() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
