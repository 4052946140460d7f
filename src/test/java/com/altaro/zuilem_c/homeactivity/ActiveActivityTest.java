/*
 * Drives the activities hall, its description page and the coupon centre against Backend. The
 * helpers open each screen from the intent that the previous screen started, then settle Backend
 * so its lists are loaded. Rows are reached by adapter position, with the refresh header at 0. The
 * claim tests log in a new user first, so each one starts with the full offer of three coupons,
 * and compare the screen with what the server's coupon endpoint then returns.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.ReceiverActionUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Accounts;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The activities hall and its description, and the coupon centre, from the Home shortcut 活动. */
@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {

    /**
     * The started class is asserted before the screen is built, so a wrong shortcut fails here
     * instead of later on a missing view.
     */
    private ActiveActivity openHall() {
        HomeTab home = HomeTab.open();
        home.tapShortcut(1);
        Intent intent = shadowOf(home.main).getNextStartedActivity();
        assertEquals(ActiveActivity.class.getName(), intent.getComponent().getClassName());
        ActiveActivity hall = Robolectric.buildActivity(ActiveActivity.class, intent).setup().get();
        Backend.settle();
        return hall;
    }

    private static ActiveCouponActivity openCoupons(ActiveActivity hall) {
        hall.findViewById(R.id.goto_get_coupon).performClick();
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(ActiveCouponActivity.class.getName(), intent.getComponent().getClassName());
        ActiveCouponActivity coupons = Robolectric.buildActivity(ActiveCouponActivity.class, intent).setup().get();
        Backend.settle();
        return coupons;
    }

    /**
     * The inner adapter counts only coupon rows, without the header that LRecyclerViewAdapter
     * wraps around them.
     */
    private static RecyclerView.Adapter<?> couponRows(ActiveCouponActivity coupons) {
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.coupons_list);
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
    }

    /** Taps 领取 on the coupon row at this adapter position (the refresh header is at 0). */
    private static void claimAt(ActiveCouponActivity coupons, int position) {
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.coupons_list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.do_coupon_part).performClick();
        Backend.settle();
    }

    private static void claimFirst(ActiveCouponActivity coupons) {
        claimAt(coupons, 1);
    }

    /** The activities from the server; an activity opens its page; 活动说明 shows the description. */
    @Test
    public void hallListsActivitiesAndDescription() {
        ActiveActivity hall = openHall();
        RecyclerView list = (RecyclerView) hall.findViewById(R.id.activities_list);
        assertEquals(2, ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());

        // Position 1 is the first activity, just below the header; clicking it must pass that
        // activity's url and title on to the page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(hall).getNextStartedActivity();
        assertEquals(WineActionWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.shop.example/act/1.html", page.getStringExtra("url"));
        assertEquals("满300减50，上不封顶", page.getStringExtra("title"));

        // The t_right button starts ActiveIntroduceActivity; only the title of that page is
        // checked.
        hall.findViewById(R.id.t_right).performClick();
        Intent intro = shadowOf(hall).getNextStartedActivity();
        ActiveIntroduceActivity description = Robolectric.buildActivity(ActiveIntroduceActivity.class, intro).setup().get();
        Backend.settle();
        assertEquals("活动说明", ((TextView) description.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Claiming the first and then the last coupon claims exactly those two, takes their rows off the list,
     * tells the coupons page, and the server keeps them claimed.
     */
    @Test
    public void claimCoupon() {
        Accounts.loginNewUser();
        ActiveActivity hall = openHall();
        ActiveCouponActivity coupons = openCoupons(hall);
        // The offer is read straight from the server before any claim, so the later checks can
        // name the middle coupon by its content and couponId.
        JsonArray offered = Backend.call("app/ordinaryuser/listCanReceiveCoupons", "token", Accounts.token()).getAsJsonArray("data");
        int before = couponRows(coupons).getItemCount();
        assertEquals(3, before);

        claimFirst(coupons);
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked: the claim must end with the coupon-update action
        // for the coupons page.
        assertEquals(ReceiverActionUtils.UPDATE_COUPON_ACTION, sent.get(sent.size() - 1).getAction());
        // The rows shift up after the first claim: of the original 3 at positions 1 to 3, two
        // remain at 1 and 2, so before - 1 = 2 is the last of them.
        claimAt(coupons, before - 1);
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());

        // One row is left, and it must be the middle offer both on screen and on the server.
        assertEquals(1, couponRows(coupons).getItemCount());
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.coupons_list);
        String middle = offered.get(1).getAsJsonObject().get("content").getAsString();
        assertEquals(middle, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.coupon_use_tip)).getText().toString());
        JsonArray left = Backend.call("app/ordinaryuser/listCanReceiveCoupons", "token", Accounts.token()).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals(offered.get(1).getAsJsonObject().get("couponId"), left.get(0).getAsJsonObject().get("couponId"));
        // A coupon centre opened afresh must also list only that one row.
        assertEquals(1, couponRows(openCoupons(hall)).getItemCount());
    }

    /** With no network the coupon list ends its refresh with a message; a later refresh lists the coupons. */
    @Test
    public void failedCouponListCanBeRefreshed() {
        Accounts.loginNewUser();
        // withoutNetwork wraps only the creation, so the first load fails with the 请求数据失败 toast
        // while the refresh below runs outside it.
        ActiveCouponActivity coupons = Backend.withoutNetwork(() -> Robolectric.buildActivity(ActiveCouponActivity.class).setup().get());
        assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
        ((LRecyclerView) coupons.findViewById(R.id.coupons_list)).setRefreshing(true);
        // The refresh set just above must bring back all 3 coupons once Backend settles.
        Backend.settle();
        assertEquals(3, couponRows(coupons).getItemCount());
    }

    /** Claims of the first and the last coupon tapped before either answer: each takes off its own row. */
    @Test
    public void twoQuickClaimsTakeOffTheirOwnRows() {
        Accounts.loginNewUser();
        ActiveCouponActivity coupons = openCoupons(openHall());
        String middle = Backend.call("app/ordinaryuser/listCanReceiveCoupons", "token", Accounts.token())
                .getAsJsonArray("data").get(1).getAsJsonObject().get("content").getAsString();
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.coupons_list);
        // Both rows are tapped before settling, at positions 1 and 3, which are the first and last
        // of the 3 rows, so both answers arrive after the list was last drawn.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.do_coupon_part).performClick();
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.do_coupon_part).performClick();
        Backend.settle();
        assertEquals(1, couponRows(coupons).getItemCount());
        // Only the middle coupon may remain, and its content must show in the use tip.
        assertEquals(middle, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.coupon_use_tip)).getText().toString());
    }

    /** Claiming a coupon that this user already holds (from a list opened before): the server refuses, the row stays. */
    @Test
    public void claimingTheSameCouponTwiceIsRefused() {
        Accounts.loginNewUser();
        ActiveActivity hall = openHall();
        // Both coupon pages are opened from the same hall and load the full offer before any
        // claim.
        ActiveCouponActivity first = openCoupons(hall);
        ActiveCouponActivity second = openCoupons(hall);
        claimFirst(first);
        int rows = couponRows(second).getItemCount();

        // The second page still shows the coupon already claimed on the first; claiming it there
        // must bring the server's refusal and leave the row count as it was.
        claimFirst(second);
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, couponRows(second).getItemCount());
    }
}
