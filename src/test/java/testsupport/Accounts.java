package testsupport;

import com.bean.SmsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;

import static testsupport.Backend.map;
import static testsupport.Backend.post;

/**
 * Users on the server replacement: new users registered with the SMS code from the server's log, and
 * logging in the way LoginActivity does (applogin with the MD5 password through the app's request
 * layer, then TOKEN / PHONE / USER_ID in the preferences).
 */
public final class Accounts {
    private static int counter;

    private Accounts() {
    }

    /** A phone number that no user has yet. */
    public static String freshPhone() {
        return String.format("1370%03d%04d", (System.currentTimeMillis() / 1000) % 1000, ++counter);
    }

    /** Registers a new user with password 123456 (SMS code from the server's log); not logged in. */
    public static String newUser() {
        String phone = freshPhone();
        post("app/smscode/getIdentifyingCode", map("phone", phone, "type", "1"));
        post("app/ordinaryuser/appregister", map("phone", phone, "password", "123456", "smscode", Backend.smsCode(phone)));
        return phone;
    }

    /** Logs in the way LoginActivity does (MD5 password; TOKEN, PHONE, USER_ID). Returns the result code. */
    public static String login(String phone, String password) {
        SmsBean bean = JSONUtils.parseJsonToBean(post("app/ordinaryuser/applogin",
                map("phone", phone, "password", MyVolleyStringRequest.getMD5(password), "deviceType", "1")), SmsBean.class);
        if (bean == null) {
            throw new IllegalStateException("no answer to the login of " + phone);
        }
        if ("0".equals(bean.getResult())) {
            SharedPreferencesHelper.putString("TOKEN", bean.getData().getToken());
            SharedPreferencesHelper.putString("PHONE", phone);
            SharedPreferencesHelper.putString("USER_ID", bean.getData().getUser_id());
        }
        return bean.getResult();
    }

    /** Logs in with password 123456; the token. Fails when the server refuses. */
    public static String login(String phone) {
        if (!"0".equals(login(phone, "123456"))) {
            throw new IllegalStateException("login failed for " + phone);
        }
        return token();
    }

    /** Registers a new user (password 123456) and logs in as that user. */
    public static String loginNewUser() {
        String phone = newUser();
        login(phone);
        return phone;
    }

    /** The token that the last login stored. */
    public static String token() {
        return SharedPreferencesHelper.getString("TOKEN", "");
    }
}
