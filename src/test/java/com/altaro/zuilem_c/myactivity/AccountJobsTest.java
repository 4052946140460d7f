/*
 * Exercises the account screens against the test backend: password and SMS login, registration,
 * forgotten and changed passwords, phone change, and pay password. AccountSteps supplies typing,
 * clicking, toasts, next intents and dialogs; testsupport.Accounts supplies users, tokens and a
 * direct login call. Each test drives one chain of screens, building every next screen from the
 * intent the previous one started. It then checks the outcome both in the UI and on the server,
 * comparing the result code from login or verifyPayPassword with "0" for the new credentials and
 * the old ones. Some tests also check lifecycle cleanup: finished screens, removed broadcast
 * receivers, and no dialog left on a destroyed page.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.RestMoneykActivity;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;

import static com.altaro.zuilem_c.myactivity.AccountSteps.*;
import static testsupport.Accounts.*;
import static testsupport.Backend.map;
import static testsupport.Backend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, SMS login, register, passwords, phone, pay password, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void server() {
        // Started and settled in @Before, so every test begins with the backend running and
        // nothing pending.
        Backend.start();
        Backend.settle();
    }

    /** In MainActivity: the Me tab without a token shows the login form, and logging in shows the Me page. */
    @Test
    public void loginFromMeTabShowsMePage() {
        String phone = newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a token the Me tab shows the login form inside MainActivity itself, so the
        // fields are typed on main.
        click(main, R.id.tab_me);
        type(main, R.id.et_lgoin_phone, phone);
        type(main, R.id.et_lgoin_password, "123456");
        click(main, R.id.bt_logon_go);
        // PHONE in shared preferences must hold the number just logged in. The Me page name is
        // "用户" plus substring(7), which for an 11-digit number is its last four digits.
        assertEquals(phone, SharedPreferencesHelper.getString("PHONE", ""));
        assertEquals("用户" + phone.substring(7), ((TextView) main.findViewById(R.id.name_fragment_me)).getText().toString());
    }

    /** LoginActivity with its rules: an empty field and a wrong password are refused. */
    @Test
    public void loginActivityRefusesEmptyFieldAndWrongPassword() {
        String phone = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking with both fields empty must produce the empty-field toast.
        click(login, R.id.bt_logon_go);
        assertEquals("您输入的手机号码或密码不能为空！", toast());
        type(login, R.id.et_lgoin_phone, phone);
        type(login, R.id.et_lgoin_password, "654321");
        click(login, R.id.bt_logon_go);
        assertEquals("手机号或密码错误", toast());
        // After the wrong password the token stays empty; the correct password then stores a token
        // and finishes LoginActivity.
        assertEquals("", token());
        type(login, R.id.et_lgoin_password, "123456");
        click(login, R.id.bt_logon_go);
        assertNotEquals("", token());
        assertTrue(login.isFinishing());
    }

    /** SMS login, with the rule: a wrong SMS code is refused, the logged code logs in and opens MainActivity(a=1). */
    @Test
    public void quickLoginWithSmsCode() {
        String phone = newUser();
        ShortuctActivity quick = Robolectric.buildActivity(ShortuctActivity.class).setup().get();
        type(quick, R.id.et_shortuct_phone, phone);
        // bt_shortuct_forgot requests the SMS code. Backend.smsCode returns the issued code, and
        // appending "9" turns it into a wrong one.
        click(quick, R.id.bt_shortuct_forgot);
        type(quick, R.id.et_shortuct_code, Backend.smsCode(phone) + "9");
        click(quick, R.id.bt_shortuct_go);
        assertEquals("验证码错误", toast());
        assertEquals("", token());
        type(quick, R.id.et_shortuct_code, Backend.smsCode(phone));
        click(quick, R.id.bt_shortuct_go);
        Intent main = next(quick);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity must be started with extra "a" set to 1; the default 0 reveals a missing
        // extra.
        assertEquals(1, main.getIntExtra("a", 0));
        assertEquals(phone, SharedPreferencesHelper.getString("PHONE", ""));
        assertNotEquals("", token());
    }

    /** Read the agreement, register with the SMS code, and be logged in. */
    @Test
    public void registerAfterReadingAgreement() throws Exception {
        LoginEnrollActivity enroll = Robolectric.buildActivity(LoginEnrollActivity.class).setup().get();
        click(enroll, R.id.treaty);
        TreatyActivity treaty = open(next(enroll));
        WebView web = (WebView) treaty.findViewById(R.id.treatywebview);
        // The agreement's WebView is checked through the data of its last loadDataWithBaseURL
        // call.
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户注册协议"));

        String phone = freshPhone();
        type(enroll, R.id.et_login_enroll_phone, phone);
        click(enroll, R.id.bt_login_enroll_forgot);
        type(enroll, R.id.et_login_enroll_code, Backend.smsCode(phone));
        type(enroll, R.id.et_login_enroll_password, "abc123");
        // Even with every field filled, the register button stays disabled until the agreement box
        // is ticked.
        assertFalse(enroll.findViewById(R.id.bt_fast_go).isEnabled());
        // A stale USER_ID is planted first, so the test can see registration replace it with the
        // new account's id.
        SharedPreferencesHelper.putString("USER_ID", "an earlier account");
        click(enroll, R.id.iv_login_agree);
        click(enroll, R.id.bt_fast_go);
        assertEquals(MainActivity.class.getName(), next(enroll).getComponent().getClassName());
        assertNotEquals("", token());
        assertNotEquals("an earlier account", SharedPreferencesHelper.getString("USER_ID", ""));
        // The chosen password is checked against the server directly, apart from the token the app
        // stored.
        assertEquals("0", login(phone, "abc123"));
    }

    /** Rule: a phone number that Validator refuses starts nothing. */
    @Test
    public void refusedPhoneNumberStartsNothing() {
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // An 11-digit number that Validator rejects must give the toast and start no next screen.
        type(forgot, R.id.et_forgotpassword_text, "12345678901");
        click(forgot, R.id.bt_forgotpassword_go);
        assertEquals("您输入的号码不正确！", toast());
        assertNull(next(forgot));
    }

    /** Forgot password, SMS check, new password; the old one stops working. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = newUser();
        // The controllers are kept so that both screens can be destroyed later; the receiver check
        // below depends on that.
        ActivityController<ForgotPassword> screen = Robolectric.buildActivity(ForgotPassword.class).setup();
        ForgotPassword forgot = screen.get();
        type(forgot, R.id.et_forgotpassword_text, phone);
        click(forgot, R.id.bt_forgotpassword_go);
        ActivityController<TextingPhone> textingScreen = Robolectric.buildActivity(TextingPhone.class, next(forgot)).setup();
        TextingPhone texting = textingScreen.get();
        click(texting, R.id.bt_textingphone_forgot);
        type(texting, R.id.et_textingphone_code, Backend.smsCode(phone));
        click(texting, R.id.bt_textingphone_go);
        AgainPassword again = open(next(texting));
        type(again, R.id.et_agin_number, "newpass1");
        click(again, R.id.bt_again_go);
        assertTrue(again.isFinishing());
        // Saving the new password finishes AgainPassword and also the ForgotPassword screen that
        // began the chain.
        assertTrue(forgot.isFinishing());
        screen.destroy();
        textingScreen.destroy();
        // Once both earlier screens are destroyed, no receiver may remain registered for the
        // AgainPassword broadcast action.
        assertTrue(Shadows.shadowOf(forgot.getApplication()).getReceiversForIntent(new Intent("AgainPassword.broadcast.action")).isEmpty());
        assertEquals("0", login(phone, "newpass1"));
        assertNotEquals("0", login(phone, "123456"));
    }

    /** Old password, SMS check, new password twice; then the login screen, and the old password stops working. */
    @Test
    public void changePassword() throws Exception {
        String phone = loginNewUser();
        // The chain is old password, then the SMS code screen, then the new password typed twice.
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.et_changepassword, "123456");
        click(change, R.id.bt_go_go);
        TextingActivity texting = open(next(change));
        type(texting, R.id.et_texting_code, Backend.smsCode(phone));
        click(texting, R.id.bt_texin_go);
        SetUpActivity setUp = open(next(texting));
        type(setUp, R.id.et_new_password, "abc1234");
        type(setUp, R.id.et_angin_password, "abc1234");
        click(setUp, R.id.bt_submit);
        // Submitting leads to LoginActivity; afterwards only the new password logs in on the
        // server.
        assertEquals(LoginActivity.class.getName(), next(setUp).getComponent().getClassName());
        assertEquals("0", login(phone, "abc1234"));
        assertNotEquals("0", login(phone, "123456"));
    }

    /** Verify the old phone, bind a new one; the token is cleared and the new phone logs in. */
    @Test
    public void changePhone() throws Exception {
        String phone = loginNewUser();
        String newPhone = freshPhone();
        ChangePhoneActivity old = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(old, R.id.et_change_phone, phone);
        click(old, R.id.bt_change_forgot);
        type(old, R.id.et_change_code, Backend.smsCode(phone));
        click(old, R.id.bt_change_go);
        ChangeNewPhoneActivity bind = open(next(old));
        type(bind, R.id.et_change_phone, newPhone);
        click(bind, R.id.bt_change_forgot);
        type(bind, R.id.et_change_code, Backend.smsCode(newPhone));
        // The first submit runs without network; dialog() idles the main looper first, and the
        // latest dialog must not be showing after the failed request.
        Backend.withoutNetwork(() -> click(bind, R.id.bt_change_go));
        assertFalse(dialog().isShowing());
        // The second submit asks for confirmation. Its positive button binds the new phone, clears
        // the token and opens LoginActivity, after which only the new number logs in.
        click(bind, R.id.bt_change_go);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals("", token());
        assertEquals(LoginActivity.class.getName(), next(bind).getComponent().getClassName());
        assertEquals("0", login(newPhone, "123456"));
        assertNotEquals("0", login(phone, "123456"));
    }

    /** Setting the pay password from the balance page, with the rule: two pay passwords that differ are refused. */
    @Test
    public void setPayPasswordFromBalance() throws Exception {
        loginNewUser();
        RestMoneykActivity balance = Robolectric.buildActivity(RestMoneykActivity.class).setup().get();
        Backend.settle();
        // With no pay password set, the balance page shows a dialog, and its btn_sure leads to
        // SetPayPassActivity.
        dialog().findViewById(R.id.btn_sure).performClick();
        ActivityController<SetPayPassActivity> firstScreen = Robolectric.buildActivity(SetPayPassActivity.class, next(balance)).setup();
        SetPayPassActivity first = firstScreen.get();
        type(first, R.id.pass_back_edit, "135790");
        click(first, R.id.bt_set_pass_next);
        SetPayPassActivity again = open(next(first));
        // Pausing and resuming the first screen acts out coming back to it; its field must then be
        // empty.
        firstScreen.pause().resume();   // back on the first screen later: its hidden field is empty too
        assertEquals("", ((TextView) first.findViewById(R.id.pass_back_edit)).getText().toString());
        type(again, R.id.pass_back_edit, "135791");
        click(again, R.id.bt_set_pass_next);
        // An entry that differs from the first by one digit is refused with
        // set_pay_pass_diff_tips; the matching entry is then accepted.
        assertEquals(again.getString(R.string.set_pay_pass_diff_tips), toast());
        type(again, R.id.pass_back_edit, "135790");
        click(again, R.id.bt_set_pass_next);
        // The server accepts only the password that was set, and no PAY_PSD key is left in shared
        // preferences.
        assertEquals("0", verifyPayPassword("135790"));
        assertNotEquals("0", verifyPayPassword("135791"));
        assertNull(SharedPreferencesHelper.getString("PAY_PSD", null));
    }

    /** Leaving the balance page before its answer (no pay password yet): no dialog on the closed page. */
    @Test
    public void balanceAnswerAfterLeavingShowsNoDialog() {
        loginNewUser();
        // The page is created and destroyed before its answer is settled, so dialog() must find no
        // dialog at all.
        Robolectric.buildActivity(RestMoneykActivity.class).create().destroy();
        Backend.settle();
        assertNull(dialog());
    }

    /** Forgot the pay password, verify the phone by SMS, and go on to set a new one. */
    @Test
    public void forgottenPayPasswordNeedsSmsCheck() throws Exception {
        String phone = loginNewUser();
        ResetPayPsdActivity reset = Robolectric.buildActivity(ResetPayPsdActivity.class).setup().get();
        // The forget link opens phone verification, and a correct SMS code there continues to
        // SetPayPassActivity.
        reset.findViewById(R.id.forget_pass_part).performClick();
        ForgetPayPassIDVertifyActivity verify = open(next(reset));
        type(verify, R.id.et_change_phone, phone);
        click(verify, R.id.bt_change_forgot);
        type(verify, R.id.et_change_code, Backend.smsCode(phone));
        click(verify, R.id.bt_change_go);
        assertEquals(SetPayPassActivity.class.getName(), next(verify).getComponent().getClassName());
    }

    private static String verifyPayPassword(String pass) {
        // Posts the current token with the MD5 of the password, computed by the app's own
        // MyVolleyStringRequest.getMD5.
        String answer = post("app/ordinaryuser/verifyPayPassword",
                map("token", token(), "payPassword", MyVolleyStringRequest.getMD5(pass)));
        // Keeps only the digits of the "result" field from the raw JSON text: {"result":"0",...}
        // gives "0", and "-1" keeps its sign. If nothing matches, the whole answer is returned,
        // which does not equal "0".
        return answer.replaceAll(".*\"result\":\"(-?\\d+)\".*", "$1");
    }
}
