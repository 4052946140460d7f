/*
 * Robolectric tests drive the buyer's order list screen against the test backend. Each test places
 * orders through the checkout steps, then opens OrderAllListActivity for one status. It finds an
 * order's button by its text in the laid-out recycler, clicks it and confirms the dialog. The
 * result is checked through the order state read from the backend, the intent the screen started,
 * or the list's own rows. The helpers map a data index to an adapter position by adding one for
 * the refresh header. Backend.settle lets pending asynchronous requests finish before the
 * assertions run.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.adapter.mine.OrderListAdapter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.BalanceActivity;
import com.altaro.zuilem_c.homeactivity.OrderActivity;
import com.bean.mine.Bean;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Backend;

import static com.altaro.zuilem_c.homeactivity.CheckoutSteps.*;
import static testsupport.Accounts.login;
import static testsupport.Accounts.token;
import static testsupport.Backend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My orders by status, cancel, pay, refund, receipt, return, review, detail and tracking. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Runs before every test: the backend must be started first so that logging in BUYER can reach
     * it.
     */
    @Before
    public void buyer() {
        Backend.start();
        login(BUYER);
    }

    /** The order list as the Me page opens it. */
    private static OrderAllListActivity orders(int type) {
        // In these tests type 1 lists orders waiting for payment, 2 paid but not shipped orders, 3
        // shipped orders and 4 received orders; type 0 also lists a shipped order.
        return open(OrderAllListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderAllListActivity.class).putExtra("TYPE", type));
    }

    /**
     * The cast is unchecked because the inner adapter is reached through the LRecyclerViewAdapter
     * that wraps it with the header and footer.
     */
    @SuppressWarnings("unchecked")
    private static List<Bean> rows(OrderAllListActivity list) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The data list mixes kinds of rows: with one product per order, each order takes three
        // rows, and only type 2 rows carry mDataBean with the order number.
        return ((OrderListAdapter<Bean>) ((LRecyclerViewAdapter) recycler.getAdapter()).getInnerAdapter()).getDataList();
    }

    /** The button with this text in the button row of the order (null when the order or button is not listed). */
    private static View button(OrderAllListActivity list, String orderNo, String text) {
        List<Bean> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Only the button row of the order matches, so an order that is not in this list falls
            // through to null.
            if (rows.get(i).type == 2 && orderNo.equals(rows.get(i).mDataBean.orderNo)) {
                RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
                int position = i + 1; // below the refresh header
                // Laying out before the scroll gives the recycler its children. The second layout
                // binds the holder at the target position; without it
                // findViewHolderForAdapterPosition can return null.
                layout(recycler);
                recycler.scrollToPosition(position);
                layout(recycler);
                // withText searches only inside this order's button row, so a button of the same
                // text in another order is never returned.
                return withText(recycler.findViewHolderForAdapterPosition(position).itemView, text);
            }
        }
        return null;
    }

    /** The row view at this index of the list's rows (below the refresh header), the list laid out. */
    private static View row(OrderAllListActivity list, int i) {
        // Only positions that are laid out have a view holder, so callers can reach rows near the
        // top without scrolling.
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /**
     * The order is one "1012" paid from the balance and then shipped, the state that the receipt,
     * return, review and tracking tests start from.
     */
    private static String shippedOrder() {
        String orderNo = placeOrder("1012", 1);
        payByBalance(orderNo);
        ship(orderNo);
        return orderNo;
    }

    @Test
    public void ordersListedByStatus() {
        // Only the second order is paid, so each of the two status lists should hold exactly one
        // of them.
        String unpaid = placeOrder("1012", 1);
        String paid = placeOrder("1013", 1);
        payByBalance(paid);
        OrderAllListActivity toPay = orders(1);
        assertEquals("待付款", ((TextView) toPay.findViewById(R.id.t_middle)).getText().toString());
        assertNotNull(button(toPay, unpaid, "去付款"));
        // The paid order has no 再来一单 button in the to-pay list, because it is not listed there.
        assertNull(button(toPay, paid, "再来一单"));
        OrderAllListActivity toShip = orders(2);
        assertNotNull(button(toShip, paid, "再来一单"));
        assertNull(button(toShip, unpaid, "去付款"));
    }

    @Test
    public void cancelUnpaidOrder() {
        String orderNo = placeOrder("1012", 1);
        OrderAllListActivity list = orders(1);
        click(button(list, orderNo, "取消订单"));
        // Cancelling asks for confirmation; the order changes only after btn_sure is tapped.
        dialog(R.id.btn_sure);
        // State 10 is what the backend holds after an unpaid order is cancelled.
        assertEquals(10, orderState(orderNo));
        // The list reloads after the cancel, so the cancelled order no longer shows a pay button.
        assertNull(button(list, orderNo, "去付款"));
    }

    /** A product row tapped after the order above it was cancelled opens its own order. */
    @Test
    public void productRowBelowCancelledOrderOpensItsOwnOrder() {
        // A new user has no older orders, so the list holds only the two orders placed here.
        loginNewUserWithAddress();
        placeOrder("1012", 1);
        placeOrder("1013", 1);
        OrderAllListActivity list = orders(1);
        // With three rows per order, index 0 is the first row of the top order and index 3 the
        // first row of the order below it.
        String top = rows(list).get(0).orderNo, below = rows(list).get(3).orderNo;
        // Called for its side effect: the list is laid out, with the lower order's rows bound,
        // before the cancel.
        row(list, 4);
        click(button(list, top, "取消订单"));
        dialog(R.id.btn_sure);
        // Once the top order's three rows are gone, data index 1 is the product row of the former
        // second order.
        click(row(list, 1));
        assertEquals(below, next(list).getStringExtra("orderNo"));
    }

    /** Another order list opened on top (one page) leaves the paging of the first: its page 2 still loads. */
    @Test
    public void secondListLeavesPagingOfTheFirst() {
        // A fresh user makes the row count depend only on the eleven orders placed here.
        loginNewUserWithAddress();
        for (int i = 0; i < 11; i++) placeOrder("1012", 1);
        OrderAllListActivity toPay = orders(1);
        // The second list, with type 2, shows none of these unpaid orders and so fits on one page.
        orders(2);
        RecyclerView recycler = (RecyclerView) toPay.findViewById(R.id.recyclerView);
        layout(recycler);
        // The large scroll reaches the footer, and reaching the footer asks the first list for its
        // next page.
        recycler.scrollBy(0, 100000);
        Backend.settle();
        // 33 rows are all 11 orders at three rows each, so page 2 of the first list did load.
        assertEquals(33, rows(toPay).size());
    }

    @Test
    public void payUnpaidOrderOpensItsPayScreen() {
        String orderNo = placeOrder("1012", 1);
        OrderAllListActivity list = orders(1);
        click(button(list, orderNo, "去付款"));
        Intent pay = next(list);
        assertEquals(BalanceActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderNo, pay.getStringExtra("split_orderid"));
        // 76.0 is the price of one "1012"; the refund test credits the same amount back to the
        // balance.
        assertEquals("76.0", pay.getStringExtra("accountmoney"));
    }

    @Test
    public void refundPaidOrderNotShipped() {
        String orderNo = placeOrder("1012", 1);
        payByBalance(orderNo);
        // The balance is read after the payment, so the assertion below measures only the refund.
        double before = balance();
        OrderAllListActivity list = orders(2);
        click(button(list, orderNo, "取消订单"));
        dialog(R.id.btn_sure);
        // State 5 is what the backend holds after a paid order that was not yet shipped is
        // cancelled.
        assertEquals(5, orderState(orderNo));
        assertEquals(before + 76, balance(), 0.001);
    }

    @Test
    public void confirmReceiptOfShippedOrder() {
        String orderNo = shippedOrder();
        OrderAllListActivity list = orders(3);
        click(button(list, orderNo, "确认收货"));
        dialog(R.id.btn_sure);
        assertEquals(4, orderState(orderNo));
    }

    @Test
    public void confirmReceiptInWrongStateShowsServerAnswer() {
        String orderNo = shippedOrder();
        // The view is taken before the backend changes, so the list still shows the now stale
        // confirm button.
        OrderAllListActivity list = orders(0);
        View confirm = button(list, orderNo, "确认收货");
        call("app/order/confirmReceiveProduct", "token", token(), "orderNo", orderNo); // received meanwhile
        click(confirm);
        dialog(R.id.btn_sure);
        // The toast shows the server's own message for the refused confirmation.
        assertEquals("该订单已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals(4, orderState(orderNo));
        // The failed confirmation does not reload the list, so the button stays visible.
        assertNotNull(button(list, orderNo, "确认收货"));
    }

    @Test
    public void applyForReturnWithReason() {
        String orderNo = shippedOrder();
        OrderAllListActivity list = orders(3);
        click(button(list, orderNo, "申请退货"));
        Intent request = next(list);
        // The return screen is opened with the same intent the list started, so it carries the
        // order number.
        ApplyReturnActivity apply = open(ApplyReturnActivity.class, request);
        // Confirming without a reason is refused with a toast and sends nothing.
        click(apply.findViewById(R.id.btn_confirm));
        assertEquals("请选择退货原因！", ShadowToast.getTextOfLatestToast());
        ListView reasons = (ListView) apply.findViewById(R.id.listview);
        // The list must be laid out before withText can find a reason row.
        layout(reasons);
        click(withText(reasons, "发错商品"));
        click(apply.findViewById(R.id.btn_confirm));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(apply).getResultCode());
        // State 7 is what the backend holds after a return is requested.
        assertEquals(7, orderState(orderNo));
        returnResult(apply, list, request);
    }

    @Test
    public void reviewReceivedOrderAndRateCourier() {
        String orderNo = shippedOrder();
        // Receipt is confirmed straight through the backend, so the order appears in the type 4
        // list.
        call("app/order/confirmReceiveProduct", "token", token(), "orderNo", orderNo);
        OrderAllListActivity list = orders(4);
        click(button(list, orderNo, "评价"));
        Intent request = next(list);
        OrderToCommentActivity review = open(OrderToCommentActivity.class, request);
        assertTrue(((TextView) review.findViewById(R.id.tv_deliveryName)).getText().length() > 0);
        ((RatingBar) review.findViewById(R.id.rb_comment)).setRating(4);
        ListView tags = (ListView) review.findViewById(R.id.listview);
        for (String tag : new String[]{"送货准时", "态度很好", "送货准时"}) {   // two tags, the first taken back
            // The tags list is laid out again before each tap, because a tap can re-render its
            // rows.
            layout(tags);
            click(withText(tags, tag));
        }
        click(review.findViewById(R.id.btn_confirm));
        // The newest log entry holds the review text: 送货准时 was tapped twice and so taken back,
        // leaving only 态度很好.
        assertTrue(call("app/ordinaryuser/productOrderLog", "token", token(), "orderNo", orderNo).getAsJsonObject("data")
                .getAsJsonArray("logList").get(0).getAsJsonObject().get("context").getAsString().contains("星 态度很好 "));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(review).getResultCode());
        // State 11 is what the backend holds once the order has been reviewed.
        assertEquals(11, orderState(orderNo));
        returnResult(review, list, request);
        // After the review result reaches the list, the order no longer offers a review button.
        assertNull(button(list, orderNo, "评价"));
    }

    @Test
    public void detailTrackingAndBuyAgain() {
        String orderNo = shippedOrder();
        OrderAllListActivity list = orders(3);
        click(button(list, orderNo, "查看物流"));
        Intent request = next(list);
        // The tracking button opens the detail screen with type 1.
        assertEquals(1, request.getIntExtra("type", -1));
        OrderDetailActivity detail = open(OrderDetailActivity.class, request);
        RecyclerView timeline = (RecyclerView) detail.findViewById(R.id.time_line_recycler);
        layout(timeline);
        // After shipping, the order's timeline already has at least three entries.
        assertTrue(timeline.getAdapter().getItemCount() >= 3);
        assertNotNull(withText(timeline, "商家已接单，商品已出库"));
        // For this "1012" order the delivery panel is shown; the express order in the last test
        // hides it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_delivery).getVisibility());

        // The receiver and price checked below are read only after ll_orderdetail is tapped.
        click(detail.findViewById(R.id.ll_orderdetail));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_receiver)).getText().toString());
        assertEquals("￥76.0", ((TextView) detail.findViewById(R.id.tv_payPrice)).getText().toString());
        click(detail.findViewById(R.id.btn_reBuy));
        // Buying again starts the checkout screen, OrderActivity.
        assertEquals(OrderActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    /** Rule: a refresh that fails (no network) ends, so that the next refresh runs and lists a new order. */
    @Test
    public void failedRefreshEndsAndTheNextOneLists() {
        OrderAllListActivity list = orders(1);
        LRecyclerView recycler = (LRecyclerView) list.findViewById(R.id.recyclerView);
        // The first refresh fails for lack of network. If that refresh never ended, the second
        // refresh below would not run.
        Backend.withoutNetwork(() -> recycler.setRefreshing(true));
        // The order is placed after the failed refresh, so only a refresh that runs later can list
        // it.
        String orderNo = placeOrder("1012", 1);
        recycler.setRefreshing(true);
        Backend.settle();
        assertNotNull(button(list, orderNo, "去付款"));
    }

    @Test
    public void expressOrderTrackingShowsCarrierEntries() {
        // Product "1009" is the one whose tracking comes from a carrier, unlike "1012".
        String orderNo = placeOrder("1009", 1);
        payByBalance(orderNo);
        ship(orderNo);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderNo", orderNo).putExtra("type", 1));
        RecyclerView timeline = (RecyclerView) detail.findViewById(R.id.time_line_recycler);
        layout(timeline);
        com.google.gson.JsonObject log = call("app/ordinaryuser/productOrderLog", "token", token(), "orderNo", orderNo).getAsJsonObject("data");
        // The carrier's entries sit in the data array of the first element of log.
        int carrierEntries = log.getAsJsonArray("log").get(0).getAsJsonObject().getAsJsonArray("data").size();
        assertTrue(carrierEntries > 0);
        // The timeline shows the order's own log entries plus every carrier entry, for example 3 +
        // 2 = 5.
        assertEquals(log.getAsJsonArray("logList").size() + carrierEntries, timeline.getAdapter().getItemCount());
        // For this order the delivery panel is hidden, unlike the "1012" order in
        // detailTrackingAndBuyAgain.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_delivery).getVisibility());
    }
}
