/*
 * Tests the payment screens that follow an order. buyNow opens the product page, taps buy and
 * picks the first address on OrderActivity. Submitting then leads to SubmitActivity for online
 * payment, or to MixActivity when the balance covers part of the price. The payment answer arrives
 * on another thread, so nextAfterPayment settles repeatedly until a screen is started; the tests
 * then check that it is LoserActivity and read the order's state on the server. The last two tests
 * build the result pages directly and check where their buttons lead.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.widget.EditText;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.OrderAllListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static com.altaro.zuilem_c.homeactivity.CheckoutSteps.*;
import static testsupport.Accounts.login;
import static testsupport.Accounts.token;
import static testsupport.Backend.call;
import static com.altaro.zuilem_c.homeactivity.CheckoutTest.intent;
import static com.altaro.zuilem_c.homeactivity.CheckoutTest.pickAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Online and mixed payment (the payment stand-in answers unpaid), and the result pages. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void server() {
        Backend.start();
    }

    /** Buy now from the product page, with the first address. */
    private static OrderActivity buyNow(String productId) {
        BelowActivity below = open(BelowActivity.class, intent(BelowActivity.class).putExtra("product_id", productId));
        click(below.findViewById(R.id.below_go));
        OrderActivity order = open(OrderActivity.class, next(below));
        // An address is picked before returning, so callers can submit at once.
        pickAddress(order);
        return order;
    }

    /** Waits for the payment thread's answer. */
    private static Intent nextAfterPayment(android.app.Activity page) {
        // Up to 50 settles. If no screen starts, null is returned and the caller's getComponent
        // call fails the test.
        for (int i = 0; i < 50; i++) {
            Backend.settle();
            Intent next = next(page);
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void onlinePaymentEndsAtFailurePage() {
        loginNewUserWithAddress();
        OrderActivity order = buyNow("1012");
        // The balance box must be disabled for this new user, so the whole amount goes online.
        assertFalse(((android.widget.CheckBox) order.findViewById(R.id.cb_balance)).isEnabled());
        click(order.findViewById(R.id.btn_submit));
        Intent online = next(order);
        assertEquals(SubmitActivity.class.getName(), online.getComponent().getClassName());
        // The online amount is passed as a two-decimal string.
        assertEquals("76.00", online.getStringExtra("onlinemoney"));

        SubmitActivity page = open(SubmitActivity.class, online);
        click(page.findViewById(R.id.btn_pay));
        assertEquals(LoserActivity.class.getName(), nextAfterPayment(page).getComponent().getClassName());
        // After the failed online payment, the order's server state must be 6.
        assertEquals(6, orderState(online.getStringExtra("split_orderid")));
    }

    @Test
    public void mixedPaymentTakesBalanceThenEndsAtFailurePage() {
        login(MIXED);
        OrderActivity order = buyNow("1002");
        click(order.findViewById(R.id.btn_submit));
        Intent mixed = next(order);
        assertEquals(MixActivity.class.getName(), mixed.getComponent().getClassName());
        // The price is split: 100.00 from the balance and 38.00 online.
        assertEquals("100.00", mixed.getStringExtra("accountmoney"));
        assertEquals("38.00", mixed.getStringExtra("onlinemoney"));

        MixActivity page = open(MixActivity.class, mixed);
        ((EditText) page.findViewById(R.id.et_pay_password)).setText("123456");
        click(page.findViewById(R.id.btn_pay));
        assertEquals(LoserActivity.class.getName(), nextAfterPayment(page).getComponent().getClassName());
        // The 100 taken from the balance leaves it at 0, compared with a 0.001 tolerance.
        assertEquals(0, balance(), 0.001);
        // the order stays unpaid; cancelling it gives the balance part back
        String orderNo = mixed.getStringExtra("split_orderid");
        assertEquals(6, orderState(orderNo));
        // The order is cancelled through the API rather than the UI, and the balance must return
        // to 100.
        call("app/order/cancelOrder", "token", token(), "orderNo", orderNo);
        assertEquals(100, balance(), 0.001);
    }

    @Test
    public void successPageLeadsToOrdersOrHomeAndClosesTheOrderPage() {
        login(BUYER);
        // buyNow leaves an OrderActivity open, and the success page's check button must close it.
        OrderActivity order = buyNow("1012");
        PaySucceedActivity done = open(PaySucceedActivity.class, intent(PaySucceedActivity.class)
                .putExtra("pay_flag", "2").putExtra("accountmoney", "76.00").putExtra("split_orderid", "1").putExtra("paytime", "t"));
        assertEquals("支付方式：余额支付", ((android.widget.TextView) done.findViewById(R.id.pay_of)).getText().toString());
        click(done.findViewById(R.id.check));
        assertEquals(OrderAllListActivity.class.getName(), next(done).getComponent().getClassName());
        assertTrue(order.isFinishing());

        // A second success page, given only pay_flag, whose ok button returns to MainActivity.
        done = open(PaySucceedActivity.class, intent(PaySucceedActivity.class).putExtra("pay_flag", "2"));
        click(done.findViewById(R.id.ok));
        Intent home = next(done);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A default of -1 makes a missing TYPE extra fail; here TYPE must be 0.
        assertEquals(0, home.getIntExtra("TYPE", -1));
    }

    @Test
    public void failurePageLeadsToUnpaidOrders() {
        LoserActivity failed = open(LoserActivity.class, intent(LoserActivity.class));
        click(failed.findViewById(R.id.tv_check_order));
        Intent orders = next(failed);
        assertEquals(OrderAllListActivity.class.getName(), orders.getComponent().getClassName());
        // From the failure page, the orders list must be opened with TYPE 1.
        assertEquals(1, orders.getIntExtra("TYPE", -1));
    }
}
