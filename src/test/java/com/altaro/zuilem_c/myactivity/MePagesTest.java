/*
 * Covers screens reached from the Me tab: red pockets and balance, the statement and its rules,
 * points and help, coupons, favourites, feedback and settings. Every test starts from a running,
 * settled backend and logs in as the seed DEMO account or as a new user. It then drives a screen
 * and checks both the view and, where it matters, the server through direct post calls such as
 * balance(). clickRow, closedAfterTurn and addCode wrap repeated steps. Several tests drive the
 * activity lifecycle (recreate, stop with saved state, restart) to check that dialogs and late
 * answers behave across it.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.MoneyPackActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.RestMoneykActivity;
import com.altaro.zuilem_c.ZuiBiActivity;
import com.altaro.zuilem_c.baidupush.NotificationReceiver;
import com.quarevex.myfragment.FragmentDialogOpenRedPocket;
import com.renbera.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.Backend;

import static com.altaro.zuilem_c.myactivity.AccountSteps.*;
import static testsupport.Accounts.*;
import static testsupport.Backend.map;
import static testsupport.Backend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account pages opened from the Me tab, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {

    @Before
    public void server() {
        // Each test gets a running backend with nothing pending.
        Backend.start();
        Backend.settle();
    }

    private static String balance() {
        // Asks the server directly with the stored token, so the value does not depend on what any
        // screen shows.
        String info = post("app/ordinaryuser/getUserInfo", map("token", SharedPreferencesHelper.getString("TOKEN", "")));
        // Extracts the number after "balance" from the raw JSON: ..."balance":12.5,... gives
        // "12.5". Without a match the whole text comes back and parseDouble fails.
        return info.replaceAll(".*\"balance\":([0-9.]+).*", "$1");
    }

    /** Clicks the n-th row of an LRecyclerView (after laying it out). */
    private static void clickRow(RecyclerView list, int n) {
        // Holders exist only after layout, so the list is measured and laid out at 480 by 2000
        // before position n + 1 is looked up; that is the wrapper's position for data row n.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(n + 1).itemView.performClick();
        Backend.settle();
    }

    /** The rule: a red pocket opens into the balance once; opening it again adds nothing. */
    @Test
    public void openRedPocketOnce() throws Exception {
        login(DEMO, "123456");
        double before = Double.parseDouble(balance());
        MoneyPackActivity pack = Robolectric.buildActivity(MoneyPackActivity.class).setup().get();
        Backend.settle();
        RecyclerView list = (RecyclerView) pack.findViewById(R.id.listview_moneypack_activity);
        // The first red pocket's id is read from the inner adapter before the click, so the same
        // pocket can be opened again below.
        int id = ((com.adapter.MoneyPackAdapter) ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter())
                .getInnerAdapter()).getDataList().get(0).redPocketId;
        clickRow(list, 0);
        TextView amount = (TextView) dialog().findViewById(R.id.tv_amount);
        // The open dialog's amount text must end in the cash suffix, and the server balance must
        // have risen.
        assertTrue(amount.getText().toString().endsWith("元现金"));
        double after = Double.parseDouble(balance());
        assertTrue(after > before);

        // Opens the same pocket again through a new dialog fragment. The amount must stay empty
        // and the balance must equal the earlier one within 0.001.
        FragmentDialogOpenRedPocket.newInstance(pack, id).show(pack.getSupportFragmentManager(), "again");
        Backend.settle();
        assertEquals("", ((TextView) dialog().findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(after, Double.parseDouble(balance()), 0.001);
    }

    /** The push notification and the balance page open the statement; an entry shows its details; the rules. */
    @Test
    public void balanceStatementAndRules() throws Exception {
        loginNewUser();
        // An empty intent delivered to NotificationReceiver must start the statement screen from
        // the application context.
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Intent pushed = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RestMoneryDetailActivity.class.getName(), pushed.getComponent().getClassName());

        login(DEMO, "123456");
        RestMoneykActivity balance = Robolectric.buildActivity(RestMoneykActivity.class).setup().get();
        Backend.settle();
        // The page's tv_rest text must equal the server's balance text exactly, with no formatting
        // added.
        assertEquals(balance(), ((TextView) balance.findViewById(R.id.tv_rest)).getText().toString());
        click(balance, R.id.ll_detail);
        RestMoneryDetailActivity detail = open(next(balance));
        // The first statement row opens its entry detail, which must show an amount.
        clickRow((RecyclerView) detail.findViewById(R.id.listview_detail), 0);
        RestMoneryIncomDetailActivity entry = open(next(detail));
        assertFalse(((TextView) entry.findViewById(R.id.tv_monery)).getText().toString().isEmpty());

        click(balance, R.id.ll_rule);
        RestMoneryRuleIntroduceActivity rules = open(next(balance));
        ListView ruleList = (ListView) rules.findViewById(R.id.listview_rule_introduce);
        // performItemClick with a null view at position 0 fires the list's item listener, which
        // opens the first rule.
        ruleList.performItemClick(null, 0, 0);
        RestMoneryRuleDetailActivity rule = open(next(rules));
        assertFalse(((TextView) rule.findViewById(R.id.tv_title)).getText().toString().isEmpty());
    }

    /** Points history and the points help with its tabs. */
    @Test
    public void pointsAndHelp() throws Exception {
        login(DEMO, "123456");
        ZuiBiActivity points = Robolectric.buildActivity(ZuiBiActivity.class).setup().get();
        Backend.settle();
        assertFalse(((TextView) points.findViewById(R.id.tv_total_score)).getText().toString().equals("0"));
        click(points, R.id.t_right);
        CountUsingHelpActivity help = open(next(points));
        assertFalse(((TextView) help.findViewById(R.id.tv_howtouse_count)).getText().toString().isEmpty());
        // The help page must host FragmentCountUsingHelp as its first fragment.
        assertTrue(help.getSupportFragmentManager().getFragments().get(0) instanceof com.quarevex.myfragment.FragmentCountUsingHelp);
        // the help arrives after the user has left the screen (its state saved): it shows when the user is back
        ActivityController<CountUsingHelpActivity> away = Robolectric.buildActivity(CountUsingHelpActivity.class).create().start().stop();
        // A second help screen is stopped and its state saved before its answer is settled, so the
        // answer arrives when committing fragment transactions is not allowed. After restart and
        // resume the fragment must still end up added.
        away.saveInstanceState(new Bundle());
        Backend.settle();
        away.restart().resume();
        assertTrue(away.get().getSupportFragmentManager().getFragments().get(0).isAdded());
    }

    /** A refresh that the server refuses (the session ended) ends, so a later refresh loads again. */
    @Test
    public void pointsRefreshAfterARefusedOne() {
        login(DEMO, "123456");
        String token = token();
        ZuiBiActivity points = Robolectric.buildActivity(ZuiBiActivity.class).setup().get();
        Backend.settle();
        com.github.jdsjlzx.recyclerview.LRecyclerView list = points.findViewById(R.id.listview_zuibi);
        // The stored token is swapped for an invalid one so that this refresh is refused, then
        // restored before the next refresh.
        SharedPreferencesHelper.putString("TOKEN", "ended");
        list.setRefreshing(true);
        Backend.settle();
        SharedPreferencesHelper.putString("TOKEN", token);
        // logSize marks the request log's current end, so requests() counts only later requests;
        // exactly one listScore request must follow the second refresh.
        int from = com.altaro.zuilem_c.sortactivity.ShopSteps.logSize();
        list.setRefreshing(true);
        Backend.settle();
        assertEquals(1, com.altaro.zuilem_c.sortactivity.ShopSteps.requests(from, "app/ordinaryuser/listScore"));
    }

    /** Adding a coupon, and the rule: a coupon code that doesn't exist is refused; a real one is added and listed as unused. */
    @Test
    public void addCouponByCode() {
        loginNewUser();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        Backend.settle();
        // A new user has no coupons, so the empty-state view is visible.
        assertEquals(android.view.View.VISIBLE, coupons.findViewById(R.id.ll_nohas).getVisibility());
        addCode(coupons, "NOSUCHCODE");
        // The unknown code must not produce the success toast; CASH5 must, after which the unused
        // tab shows count 1 and the list has one row.
        assertFalse("优惠券领取成功！".equals(toast()));
        addCode(coupons, "CASH5");
        assertEquals("优惠券领取成功！", toast());
        assertEquals("未使用（1）", ((TextView) coupons.findViewById(R.id.tv_unuse_coupon)).getText().toString());
        ListView list = (ListView) coupons.findViewById(R.id.listview_coupon);
        assertEquals(1, list.getAdapter().getCount());
        click(coupons, R.id.ll_used_coupon);
    }

    /** A picker dialog open when the screen turns is closed on the new screen (to be opened again), not left with dead buttons. */
    @Test
    public void pickerDialogsCloseWhenTheScreenTurns() {
        // For each screen, its button opens a picker dialog fragment; after the screen is rebuilt,
        // no fragment with that tag may remain.
        closedAfterTurn(CouponActivity.class, R.id.t_right, "FragmentDialogCouponAdd");
        closedAfterTurn(HeaderImageActivity.class, R.id.btn_change_head, "FragmentDialogPhotoSelect");
        closedAfterTurn(com.altaro.zuilem_c.SettingAcountActivity.class, R.id.ll_sex_setting, "FragmentDialogSexSelect");
    }

    private static void closedAfterTurn(Class<? extends android.support.v4.app.FragmentActivity> type, int button, String tag) {
        org.robolectric.android.controller.ActivityController<? extends android.support.v4.app.FragmentActivity> c = Robolectric.buildActivity(type).setup();
        click(c.get(), button);
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        // recreate() rebuilds the activity the way a configuration change does, and the dialog's
        // tag must then be gone from the restored fragment manager.
        c.recreate();
        Backend.settle();
        // The tag is the assertion message, so a failure names the dialog that stayed.
        assertTrue(tag, c.get().getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private static void addCode(CouponActivity coupons, String code) {
        // t_right opens the add dialog; the code is typed into et_code and sent with btn_sure.
        click(coupons, R.id.t_right);
        android.app.Dialog d = dialog();
        ((android.widget.EditText) d.findViewById(R.id.et_code)).setText(code);
        d.findViewById(R.id.btn_sure).performClick();
        Backend.settle();
    }

    /** A favourite is listed and deleted; its selection outlasts a scroll that reuses its row's view. */
    @Test
    public void favourites() {
        loginNewUser();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        // Two favourites are added straight on the server, so the list starts with two rows.
        post("app/ordinaryuser/addCollect", map("token", token, "product_id", "1002"));
        post("app/ordinaryuser/addCollect", map("token", token, "product_id", "1001"));
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        Backend.settle();
        ListView list = (ListView) collect.findViewById(R.id.listview_collect);
        assertEquals(2, list.getAdapter().getCount());
        // t_right switches the list into selection mode with checkboxes.
        click(collect, R.id.t_right);
        // Row 0 is checked, then its view is reused for row 1 as a scroll would do. A newly built
        // row 0 must still be checked, so the selection is held outside the view.
        android.view.View row = list.getAdapter().getView(0, null, list);
        ((android.widget.CheckBox) row.findViewById(R.id.cb_collect)).setChecked(true);
        list.getAdapter().getView(1, row, list);   // scrolled: the view now shows the other favourite
        assertTrue(((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_collect)).isChecked());
        click(collect, R.id.t_right);
        // Pressing t_right again asks for confirmation. After btn_sure one row remains, and the
        // server list no longer contains product 1001, the checked favourite.
        dialog().findViewById(R.id.btn_sure).performClick();
        Backend.settle();
        assertEquals(1, list.getAdapter().getCount());
        String left = post("app/ordinaryuser/findCollectList", map("token", token));
        assertFalse(left, left.contains("\"product_id\":\"1001\""));
    }

    /** Feedback is sent and the page closes. */
    @Test
    public void sendFeedback() {
        loginNewUser();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty content is refused with a toast; once content is typed, the send finishes the
        // page.
        click(feedback, R.id.btn_confirm);
        assertEquals("请填写意见反馈内容！", toast());
        type(feedback, R.id.et_content, "配送很快");
        click(feedback, R.id.btn_confirm);
        assertTrue(feedback.isFinishing());
    }

    /** Clear the cache; about us; the update check downloads and refuses a package whose signature differs. */
    @Test
    public void settingsCacheAboutAndUpdate() throws Exception {
        loginNewUser();
        // A 4096-byte file in the cache directory makes the shown size end in "KB". After the
        // clear is confirmed, the file is gone and the size reads "0K".
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[4096]);
        out.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((TextView) settings.findViewById(R.id.tv_cacheSize)).getText().toString().endsWith("KB"));
        click(settings, R.id.ll_cleanCache);
        dialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(junk.exists());
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_cacheSize)).getText().toString());

        click(settings, R.id.ll_about_setting);
        AboutActivity about = open(next(settings));
        // The about page is checked through the data of its WebView's last loadDataWithBaseURL
        // call.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) about.findViewById(R.id.about_webView))
                .getLastLoadDataWithBaseURL().data.contains("配送"));

        // The installed versionCode is set to 0, so any version the server offers counts as newer
        // and the update dialog appears.
        Shadows.shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 0;
        click(settings, R.id.ll_about_update);
        android.app.Dialog update = dialog();
        update.findViewById(R.id.btn_sure).performClick();
        TextView content = (TextView) update.findViewById(R.id.tv_content);
        // The download result arrives asynchronously, so the loop sleeps 50 ms and idles the main
        // looper up to 100 times (about 5 seconds) until the failure text appears.
        for (int i = 0; i < 100 && !content.getText().toString().contains("下载失败"); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("（下载失败）", content.getText().toString());
        // downloaded, then refused by the signature comparison (not a network error)
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("abcedf").stream().anyMatch(l -> "onSuccess".equals(l.msg)));
        assertEquals("重新下载", ((TextView) update.findViewById(R.id.btn_sure)).getText().toString());
    }
}
