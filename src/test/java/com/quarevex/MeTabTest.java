/*
 * Checks the Me and Messages tabs of MainActivity against the backend replacement, using login and
 * screen helpers from AccountSteps and Accounts. Each test first has a user (a demo account, a new
 * one, or none) and then opens a tab or a settings screen. It drives that screen with clicks and
 * typed text, and hands child results back with receiveResult, because built activities do not
 * pass results to each other. Backend.settle follows each action that sends requests, so answers
 * land before the assertions. post asks the server directly to confirm what it saved. main is
 * reassigned in most tests, and text reads from whichever instance it holds at the time.
 */
package com.quarevex;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.SettingAcountActivity;
import com.altaro.zuilem_c.myactivity.HeaderImageActivity;
import com.altaro.zuilem_c.myactivity.SettingActivity;
import com.altaro.zuilem_c.myactivity.SettingNickNameActivity;
import com.bean.message.MessageOrderBean;
import com.bean.message.MessageSystemBean;
import com.renbera.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

import static com.altaro.zuilem_c.myactivity.AccountSteps.*;
import static testsupport.Accounts.*;
import static testsupport.Backend.map;
import static testsupport.Backend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Me and Messages tabs of MainActivity, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Assigned by meTab or directly in a test; text depends on it being set first.
     */
    private MainActivity main;

    @Before
    public void server() {
        // The backend is started and settled before each test, so anything queued at start has run
        // before the first activity is built.
        Backend.start();
        Backend.settle();
    }

    private MainActivity meTab() {
        // A fresh MainActivity is built on each call; the Me tab is then opened through the shared
        // click helper.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The account summary of a logged-in user. */
    @Test
    public void accountSummary() {
        // Logged in before the activity is built, so the tab opens with the account's data.
        login(DEMO, "123456");
        meTab();
        assertEquals("演示用户", text(R.id.name_fragment_me));
        // The tab adds the units 个 and 分 to the counts.
        assertTrue(text(R.id.tv_moneypack_fragment_me).endsWith("个"));
        assertTrue(text(R.id.tv_zuibi_fragment_me).endsWith("分"));
        // A static field that holds the loaded profile; editProfileWithoutProfileInMemory sets it
        // to null to test the account page without it.
        assertNotNull(FragmentMe.dataBean);
    }

    /** From the Me header, change nickname, sex and birthday; the server keeps them. */
    @Test
    public void editProfile() throws Exception {
        // Each run edits a newly registered account whose phone number is returned.
        String phone = loginNewUser();
        meTab();
        main.findViewById(R.id.mine_fragment_me).performClick();
        SettingAcountActivity account = open(next(main));
        assertEquals(phone, ((TextView) account.findViewById(R.id.tv_phone_setting)).getText().toString());

        click(account, R.id.ll_nickName_setting);
        Intent nickIntent = next(account);
        SettingNickNameActivity nick = open(nickIntent);
        // substring(7) keeps the characters from index 7 on; for an 11-digit number that is the
        // last four digits, so the nickname follows the account.
        type(nick, R.id.et_nickname, "酒友" + phone.substring(7));
        click(nick, R.id.btn_save_nickname);
        Intent result = Shadows.shadowOf(nick).getResultIntent();
        // The nickname screen ends with result 3 and puts the name in its result intent, which
        // goes back to the account screen with the intent that started it.
        assertEquals(3, Shadows.shadowOf(nick).getResultCode());
        Shadows.shadowOf(account).receiveResult(nickIntent, 3, result);
        assertEquals("酒友" + phone.substring(7), ((TextView) account.findViewById(R.id.tv_nickName_setting)).getText().toString());

        click(account, R.id.ll_sex_setting);
        // dialog() returns the latest dialog; choosing 女 is saved as sex 2 on the server, as the
        // final check shows.
        dialog().findViewById(R.id.tv_woman).performClick();
        Backend.settle();
        assertEquals("女", ((TextView) account.findViewById(R.id.tv_sex_setting)).getText().toString());

        click(account, R.id.ll_birth_setting);
        // The birthday picker is a PopupWindow, taken as the latest popup shown in the
        // application.
        android.widget.PopupWindow picker = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirmed without turning the wheels, so 2008-06-15 is the date the picker starts on.
        clickText(picker.getContentView(), "确认");
        Backend.settle();
        assertEquals("2008-06-15", ((TextView) account.findViewById(R.id.tv_birth_setting)).getText().toString());

        click(account, R.id.ll_head_setting);
        Intent headIntent = next(account);
        HeaderImageActivity head = open(headIntent);
        click(head, R.id.btn_change_head);
        dialog().findViewById(R.id.tv_gallery).performClick();
        Intent pick = next(head);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40×40 PNG is written to the cache dir, and its file URI is returned as the gallery's
        // result.
        java.io.File png = new java.io.File(head.getCacheDir(), "picked.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(png);
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Shadows.shadowOf(head).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        // Each round sleeps 25 ms and runs the main looper, so work posted back from other threads
        // gets to run. The loop stops after 200 rounds, about 5 seconds, after which the result
        // code check fails.
        for (int i = 0; i < 200 && !head.isFinishing(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(2, Shadows.shadowOf(head).getResultCode());
        String headPath = Shadows.shadowOf(head).getResultIntent().getStringExtra("head_path");
        // The path is the failure message, so an unexpected prefix shows up in the report.
        assertTrue(headPath, headPath.startsWith("upload/head/"));

        // The profile is read from the server itself, not from the screen.
        String info = post("app/ordinaryuser/getUserInfo", map("token", SharedPreferencesHelper.getString("TOKEN", "")));
        assertTrue(info, info.contains("\"nickname\":\"酒友" + phone.substring(7) + "\"") && info.contains("\"sex\":\"2\"")
                && info.contains("\"birthday\":\"2008-06-15\"") && info.contains("\"image\":\"" + headPath + "\""));
    }

    /** When the profile is no longer in memory (the account page restored on its own): the edits still show. */
    @Test
    public void editProfileWithoutProfileInMemory() throws Exception {
        loginNewUser();
        // Without the static profile, the account screen has to show each edit from its result or
        // the server's answer alone.
        FragmentMe.dataBean = null;
        // Built on its own, not opened from the Me tab.
        SettingAcountActivity account = Robolectric.buildActivity(SettingAcountActivity.class).setup().get();
        click(account, R.id.ll_nickName_setting);
        // The result intent carries the name under nick_name, with result code 3 as the nickname
        // screen returns it.
        Shadows.shadowOf(account).receiveResult(next(account), 3, new Intent().putExtra("nick_name", "酒友"));
        assertEquals("酒友", ((TextView) account.findViewById(R.id.tv_nickName_setting)).getText().toString());
        click(account, R.id.ll_birth_setting);
        clickText(Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确认");
        Backend.settle();
        assertEquals("2008-06-15", ((TextView) account.findViewById(R.id.tv_birth_setting)).getText().toString());
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose text equals label,
     * returning true to stop the search. contentEquals compares against the CharSequence, so
     * styled text still matches. Returns false when nothing matches, in which case nothing is
     * clicked.
     */
    private static boolean clickText(android.view.View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Share for a reward (the share link carries the user id) and the service phone dialog that calls. */
    @Test
    public void shareAndCallService() {
        loginNewUser();
        meTab();
        GridView grid = (GridView) main.findViewById(R.id.gridview_fragment_me);
        // The view is null and only the position is given: 0 is share, and 3 further down is the
        // service phone.
        grid.performItemClick(null, 0, 0);
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual share intent and
        // its text.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("shareregister?user_id=" + SharedPreferencesHelper.getString("USER_ID", "")));

        grid.performItemClick(null, 3, 3);
        Dialog call = ShadowDialog.getLatestDialog();
        TextView phone = (TextView) call.findViewById(R.id.phone);
        assertTrue(phone.getText().length() > 0);
        // A click on the number in the dialog starts ACTION_CALL with a tel: URI built from that
        // number.
        phone.performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + phone.getText(), dial.getData().toString());
    }

    /** Sign out from the gear: the token goes and the Me page resets. */
    @Test
    public void signOut() throws Exception {
        loginNewUser();
        meTab();
        main.findViewById(R.id.setting_fragment_me).performClick();
        Intent settingsIntent = next(main);
        SettingActivity settings = open(settingsIntent);
        click(settings, R.id.button);
        // The sign-out button asks for confirmation first; btn_sure confirms it.
        dialog().findViewById(R.id.btn_sure).performClick();
        Backend.settle();
        // After sign-out the stored token may read back as null or empty, and either counts as
        // removed.
        assertEquals("", SharedPreferencesHelper.getString("TOKEN", "") == null ? "" : SharedPreferencesHelper.getString("TOKEN", ""));
        // The settings screen's own result code goes back to main, and that is what resets the Me
        // page.
        Shadows.shadowOf(main).receiveResult(settingsIntent, Shadows.shadowOf(settings).getResultCode(), null);
        assertEquals("登录/注册", text(R.id.name_fragment_me));
    }

    /**
     * Logged out, both tabs ask for a login; after logging in from that prompt while the app runs, they
     * show the welcome message of a new user and the order message made when the user ordered, with no prompt left.
     */
    @Test
    public void readMessages() throws Exception {
        String phone = loginNewUser();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        // An address is added before the order, and the order then makes the order message that is
        // checked at the end.
        post("app/order/addAddress", map("token", token, "CONSIGNEE", "张三", "PHONE", "13800000001", "ADDRESS", "合肥市包河区"));
        post("app/order/submitOrder", map("token", token, "product_id", "1002", "num", "1", "pay_flag", "1"));
        // The token is cleared while the account's messages stay on the server, so the tabs open
        // logged out.
        SharedPreferencesHelper.putString("TOKEN", null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mess);
        // The page views are kept here and checked again after login, without rebuilding the tab.
        View system = messages(com.quarevex.message.FragmentMessSystem.class);
        click(main, R.id.order_message_fragment_mess);
        View orders = messages(com.quarevex.message.FragmentMessOrder.class);
        // btn_nomessage is the login prompt each page shows while logged out.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.btn_nomessage).getVisibility());
        click(main, R.id.sys_message_fragment_mess);
        assertEquals(View.VISIBLE, system.findViewById(R.id.btn_nomessage).getVisibility());

        system.findViewById(R.id.btn_nomessage).performClick();
        // The login screen is the one the prompt started; logging in there has to update the open
        // pages.
        com.altaro.zuilem_c.myactivity.LoginActivity login = open(next(main));
        type(login, R.id.et_lgoin_phone, phone);
        type(login, R.id.et_lgoin_password, "123456");
        click(login, R.id.bt_logon_go);
        assertShowsList(system);
        ListView systemList = (ListView) system.findViewById(R.id.listview_fragmentmesst);
        // The new user's welcome message is the first item of the system list.
        assertEquals("欢迎注册", ((MessageSystemBean.DataBean) systemList.getAdapter().getItem(0)).messageTitle);

        click(main, R.id.order_message_fragment_mess);
        assertShowsList(orders);
        ListView orderList = (ListView) orders.findViewById(R.id.listview_fragmentmesst);
        assertEquals("订单已提交", ((MessageOrderBean.DataBean) orderList.getAdapter().getItem(0)).messageTitle);
    }

    /**
     * The Messages tab's pages are drawn in its new view when that view is rebuilt (detach, attach), and closing the
     * app lets go of their login receivers.
     */
    @Test
    public void messagePagesFollowTheRebuiltTabAndLetGoOfReceivers() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        click(main, R.id.tab_mess);
        click(main, R.id.order_message_fragment_mess);
        android.support.v4.app.Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Detaching and attaching with commitNow recreates the tab's view at once.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Backend.settle();
        View page = messages(com.quarevex.message.FragmentMessSystem.class);
        while (page != null && page != tab.getView()) page = (View) page.getParent();
        assertTrue(page == tab.getView());

        c.pause().stop().destroy();
        // After destroy, no receiver for the login action may be a class from
        // com.quarevex.message; the class name is the failure message.
        for (android.content.BroadcastReceiver r : Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.altaro.zuileme_c.login"))) {
            assertTrue(r.getClass().getName(), !r.getClass().getName().startsWith("com.quarevex.message."));
        }
    }

    /** The app closed while a login from the Me tab is on its way: the answer finds no screen, and nothing crashes. */
    @Test
    public void loginAnsweredAfterTheAppClosed() {
        // newUser registers without logging in, so the login is typed on the Me tab itself.
        String phone = newUser();
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        click(main, R.id.tab_me);
        type(main, R.id.et_lgoin_phone, phone);
        type(main, R.id.et_lgoin_password, "123456");
        main.findViewById(R.id.bt_logon_go).performClick();
        // Destroyed before settle, so the login's answer comes after the activity is gone; the
        // test passes if nothing throws.
        c.pause().stop().destroy();
        Backend.settle();
    }

    /**
     * Unlike shown in FragmentSortTest, this does not check isHidden and returns the view of the
     * first fragment of the type; throws an AssertionError when there is none.
     */
    private View messages(Class<?> fragment) {
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (fragment.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    /**
     * A page that shows its list has the list visible and both the no-message text and the login
     * button gone.
     */
    private static void assertShowsList(View page) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.listview_fragmentmesst).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_nomessage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_nomessage).getVisibility());
    }
}
