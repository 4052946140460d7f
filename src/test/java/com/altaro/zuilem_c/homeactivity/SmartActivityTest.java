/*
 * Tests the points mall as a seeded account that holds points; every test logs in as POINTS_USER
 * first. openMall reaches the mall through a Home tab shortcut, and points() reads the balance
 * from tv_smart_score. openGift, exchange and title chain the flow from the gift list to
 * CommodityActivity, then CommodityOrderActivity, then the verdict dialog; each screen is built
 * from the intent its predecessor started. Balances after an exchange are read from a newly opened
 * mall, so the value checked is the one loaded after the order.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.OrderDetailActivity;
import com.bean.home.IntegralMallListBean;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Accounts;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Points mall, exchanging a gift, exchange records, and the points rule. */
@RunWith(RobolectricTestRunner.class)
public class SmartActivityTest {
    /** seed user of the points mall (1000 points) */
    private static final String POINTS_USER = "13800000066";

    @Before
    public void login() {
        // Runs before each test, so every mall request goes out as this account.
        Accounts.login(POINTS_USER);
    }

    /** Home → 积分商城 (logged in) shows my points and the gifts. */
    private SmartActivity openMall() {
        HomeTab home = HomeTab.open();
        // Shortcut index 2 must lead to SmartActivity; the class check on the intent enforces
        // this.
        home.tapShortcut(2);
        Intent intent = shadowOf(home.main).getNextStartedActivity();
        assertEquals(SmartActivity.class.getName(), intent.getComponent().getClassName());
        SmartActivity mall = Robolectric.buildActivity(SmartActivity.class, intent).setup().get();
        Backend.settle();
        return mall;
    }

    private static int points(SmartActivity mall) {
        // Parses the balance text as a plain integer; a text with a unit or an empty text throws
        // NumberFormatException and fails the test.
        return Integer.parseInt(((TextView) mall.findViewById(R.id.tv_smart_score)).getText().toString());
    }

    /** Taps the gift with this id and opens CommodityActivity as the mall does. */
    private static CommodityActivity openGift(SmartActivity mall, String commodityId) {
        // Finds the gift's index in the adapter's data list, then clicks the holder at i + 1,
        // because data row i sits at position i + 1 of the wrapping adapter.
        List<IntegralMallListBean.DataBean> gifts = mall.adapter.getDataList();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.lv_smart);
        for (int i = 0; i < gifts.size(); i++) {
            if (commodityId.equals(gifts.get(i).commodityId)) {
                // If the id is not in the list nothing is clicked, the next intent is null, and
                // the test fails when that intent is read.
                list.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            }
        }
        Intent intent = shadowOf(mall).getNextStartedActivity();
        // The mall must pass the gift id and the balance as string extras, and the balance must
        // equal the number tv_smart_score shows.
        assertEquals(commodityId, intent.getStringExtra("commodityId"));
        assertEquals(String.valueOf(points(mall)), intent.getStringExtra("creditsBalance"));
        CommodityActivity gift = Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
        Backend.settle();
        return gift;
    }

    /** Fills in the shipping contact and submits; returns the dialog with the server's verdict. */
    private static Dialog exchange(Intent orderIntent) {
        // Takes an intent rather than a gift page, so a test can open the order form for any
        // commodity id without passing the gift page's own checks.
        CommodityOrderActivity order = Robolectric.buildActivity(CommodityOrderActivity.class, orderIntent).setup().get();
        Backend.settle();
        ((EditText) order.findViewById(R.id.et_commodity_username)).setText("李四");
        ((EditText) order.findViewById(R.id.et_commodity_phone)).setText("13912345678");
        ((EditText) order.findViewById(R.id.et_commodity_address)).setText("合肥市蜀山区长江西路1号");
        order.findViewById(R.id.bt_commodity_order_go).performClick();
        Backend.settle();
        // After settling, the latest dialog holds the server's verdict, whose tv_title is read by
        // title().
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void mallShowsPointsAndGifts() {
        SmartActivity mall = openMall();
        // getInnerAdapter counts only the gifts, not the wrapper's extra rows; three gifts are
        // expected.
        assertEquals(3, ((LRecyclerViewAdapter) ((RecyclerView) mall.findViewById(R.id.lv_smart)).getAdapter()).getInnerAdapter().getItemCount());
        assertEquals(true, points(mall) > 0);
    }

    /** A gift within my points is exchanged; my points go down by its price. */
    @Test
    public void exchangeGiftForPoints() {
        SmartActivity mall = openMall();
        int before = points(mall);
        CommodityActivity gift = openGift(mall, "G1");
        // G1 is priced at 200 points, which is the drop checked below: a balance of 1000 must read
        // 800 in the newly opened mall.
        assertEquals("200 积分", ((TextView) gift.findViewById(R.id.tv_commodit_price)).getText().toString());
        gift.findViewById(R.id.bt_commodity_order).performClick();
        Intent order = shadowOf(gift).getNextStartedActivity();
        assertEquals(CommodityOrderActivity.class.getName(), order.getComponent().getClassName());

        Dialog done = exchange(order);
        assertEquals("积分兑换成功", title(done));
        assertEquals(before - 200, points(openMall()));
    }

    /** The records list shows the exchanges; a record opens its details, and 查看物流 its own tracking log. */
    @Test
    public void exchangeRecordsDetailsAndTracking() {
        // Orders G1 and then G2 straight through CommodityOrderActivity, confirming each verdict
        // dialog with btn_sure before the next order.
        for (String gift : new String[]{"G1", "G2"}) {
            Intent order = new Intent().putExtra("commodityId", gift);
            order.setClassName("com.altaro.zuilem_c", CommodityOrderActivity.class.getName());
            exchange(order).findViewById(R.id.btn_sure).performClick();
        }

        SmartActivity mall = openMall();
        mall.findViewById(R.id.t_right).performClick();
        Intent records = shadowOf(mall).getNextStartedActivity();
        CommodityOrderListActivity list = Robolectric.buildActivity(CommodityOrderListActivity.class, records).setup().get();
        Backend.settle();
        // The records are checked by position, and the two titles must appear in this order.
        assertEquals("水晶红酒杯(对)", list.adapter.getDataList().get(0).title);
        assertEquals("不锈钢开瓶器", list.adapter.getDataList().get(1).title);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lv_commodity_order_list);

        // Adapter position 1 is data index 0 because of the wrapper's offset; its details must
        // show the contact that exchange() typed.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        OrderDetailActivity page = CheckoutSteps.open(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("李四", ((TextView) page.findViewById(R.id.tv_receiver)).getText().toString());
        assertEquals("合肥市蜀山区长江西路1号", ((TextView) page.findViewById(R.id.tv_address)).getText().toString());

        // Rows 1 and 2 map to data indices 0 and 1, so row - 1 picks the title that the expected
        // tracking entry embeds.
        for (int row = 1; row <= 2; row++) {
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bt_commodity_order_wl).performClick();
            Intent tracking = shadowOf(list).getNextStartedActivity();
            // The tracking intent must carry type 1; the default -1 exposes a missing extra.
            assertEquals(1, tracking.getIntExtra("type", -1));
            OrderDetailActivity log = CheckoutSteps.open(OrderDetailActivity.class, tracking);
            RecyclerView timeline = (RecyclerView) log.findViewById(R.id.time_line_recycler);
            // The timeline is laid out by hand so that its holders exist before items are counted
            // and text is searched.
            CheckoutSteps.layout(timeline);
            assertEquals(1, timeline.getAdapter().getItemCount());
            String title = list.adapter.getDataList().get(row - 1).title;
            // Each record's log has exactly one entry, and that entry's text contains the record's
            // own title.
            assertNotNull(CheckoutSteps.withText(timeline, "积分兑换" + title + "成功，等待商家发货"));
        }
    }

    /** With no network the gift's details don't come; 立即兑换 then does nothing. */
    @Test
    public void orderBeforeDetailsLoadedDoesNothing() {
        // The gift page is built while the backend is unreachable, with the id and a balance of
        // 1000 passed as extras, so its details never arrive.
        CommodityActivity gift = Backend.withoutNetwork(() -> Robolectric.buildActivity(CommodityActivity.class,
                new Intent().putExtra("commodityId", "G1").putExtra("creditsBalance", "1000")).setup().get());
        gift.findViewById(R.id.bt_commodity_order).performClick();
        // With no details loaded, the order button must start no activity.
        assertNull(shadowOf(gift).getNextStartedActivity());
    }

    /** A gift above my points: the gift page refuses at once, and the server refuses an order sent anyway. */
    @Test
    public void exchangingWithTooFewPointsIsRefused() {
        SmartActivity mall = openMall();
        int before = points(mall);
        // G3 costs more than the balance, so the gift page refuses at once with a dialog and
        // starts no order form.
        CommodityActivity gift = openGift(mall, "G3");
        gift.findViewById(R.id.bt_commodity_order).performClick();
        assertNull(shadowOf(gift).getNextStartedActivity());
        assertEquals("积分余额不足", title(ShadowDialog.getLatestDialog()));

        // The order is then sent directly, bypassing the gift page's check. The server must answer
        // with the same refusal title, and the reopened mall must show an unchanged balance.
        Intent order = new Intent().putExtra("commodityId", "G3");
        order.setClassName("com.altaro.zuilem_c", CommodityOrderActivity.class.getName());
        assertEquals("积分余额不足", title(exchange(order)));
        assertEquals(before, points(openMall()));
    }
}
