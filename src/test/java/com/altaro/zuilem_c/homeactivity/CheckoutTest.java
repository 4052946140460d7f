/*
 * Robolectric tests of checkout: from the cart or buy-now to OrderActivity, choosing an address
 * and a coupon, and paying by balance on BalanceActivity. They also cover a wrong pay password, no
 * network, no pay password and too small a balance. Each test logs in as the seeded buyer with an
 * emptied cart. Each screen is opened with the intent the previous screen started, and results are
 * handed back with returnResult, so the extras passed between screens are checked too. Server
 * state is read back with balance and orderState: 6 for an order just placed, 0 once it is paid.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.SetPayPassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static com.altaro.zuilem_c.homeactivity.CheckoutSteps.*;
import static testsupport.Accounts.login;
import static testsupport.Accounts.token;
import static testsupport.Backend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Check out, confirm the order with address and coupon, pay by balance and its failing answers. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The cart is cleared after login, so checkoutCart's two products are the only rows and the
     * expected extras are exact.
     */
    @Before
    public void buyer() {
        Backend.start();
        login(BUYER);
        clearCart();
    }

    /**
     * Package-visible so other tests in this package can build the same explicit intents.
     */
    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the cart: select all, settle. */
    private static OrderActivity checkoutCart() {
        // Adds 1001 once and 1012 twice. The order extras list them in cart order, 1012 first,
        // with the quantities in the numeber extra matching by position.
        addToCart("1001", 1);
        addToCart("1012", 2);
        ShoppingActivity cart = open(ShoppingActivity.class, intent(ShoppingActivity.class));
        click(cart.findViewById(R.id.all_check));
        click(cart.findViewById(R.id.button_pay));
        Intent toOrder = next(cart);
        assertEquals(OrderActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("1012,1001", toOrder.getStringExtra("product_id"));
        assertEquals("2,1", toOrder.getStringExtra("numeber"));
        return open(OrderActivity.class, toOrder);
    }

    /** The address list opened from the order page; its first address chosen. */
    static void pickAddress(OrderActivity order) {
        // The address row starts AddressActivity for a result; that same request intent is later
        // used to deliver the result.
        click(order.findViewById(R.id.ll_address));
        Intent request = next(order);
        AddressActivity addresses = open(AddressActivity.class, request);
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        // Laid out so getChildAt(0) returns the first row; that row must be the address the
        // callers assert on.
        layout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        returnResult(addresses, order, request);
    }

    @Test
    public void checkoutFromCartShowsTheOrder() {
        OrderActivity order = checkoutCart();
        // Freight is free, so the price to pay equals the goods price.
        assertEquals("￥300.00", text(order, R.id.tv_goods_price));
        assertEquals("免运费", text(order, R.id.tv_freight));
        assertEquals("￥300.00", text(order, R.id.tv_real_price));
        assertEquals(2, ((android.widget.LinearLayout) order.findViewById(R.id.ll_order_products)).getChildCount());
    }

    @Test
    public void buyNowConfirmWithAddressOpensBalancePay() {
        BelowActivity below = open(BelowActivity.class, intent(BelowActivity.class).putExtra("product_id", "1001"));
        click(below.findViewById(R.id.below_go));
        OrderActivity order = open(OrderActivity.class, next(below));
        // Submitting before an address is chosen only shows a message; pickAddress follows on the
        // same screen.
        click(order.findViewById(R.id.btn_submit));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        pickAddress(order);
        assertEquals("合肥市蜀山区长江西路8号楼202室", text(order, R.id.tv_consignee_address));
        click(order.findViewById(R.id.btn_submit));
        Intent pay = next(order);
        assertEquals(BalanceActivity.class.getName(), pay.getComponent().getClassName());
        // pay_flag 2 is also what balancePage passes, so both ways into BalanceActivity are set up
        // alike.
        assertEquals("2", pay.getStringExtra("pay_flag"));
        // The amount is one unit of 1001, written with two decimals.
        assertEquals("178.00", pay.getStringExtra("accountmoney"));
        // Submitting has already created the order on the server, still unpaid with state 6.
        assertEquals(6, orderState(pay.getStringExtra("split_orderid")));
    }

    /** The coupon page opened from the order page. */
    private static CoupunActivity coupons(OrderActivity order) {
        click(order.findViewById(R.id.ll_coupon));
        Intent request = next(order);
        // The coupon page gets the same quantities as the order, by which it sorts coupons into
        // usable and not usable.
        assertEquals("2,1", request.getStringExtra("numeber"));
        return open(CoupunActivity.class, request);
    }

    @Test
    public void couponThatDoesNotApplyIsNotOffered() {
        CoupunActivity coupons = coupons(checkoutCart());
        ListView usable = (ListView) coupons.findViewById(R.id.ok_listview);
        layout(usable);
        assertNull(withText(usable, "古井贡酒满300减50"));
        // the brand coupon needs 300 of that brand: it is listed as not usable, and choosing it does nothing
        click(coupons.findViewById(R.id.order_message_fragment_mess));
        ListView unusable = (ListView) coupons.findViewById(R.id.not_listview);
        layout(unusable);
        assertTrue(withText(unusable, "古井贡酒满300减50") != null);
        // Tapping a coupon that is not usable must leave the coupon page open.
        unusable.performItemClick(unusable.getChildAt(0), 0, 0);
        assertTrue(!coupons.isFinishing());

        click(coupons.findViewById(R.id.instructions));
        InsTructionsActivity help = open(InsTructionsActivity.class, next(coupons));
        ListView helpList = (ListView) help.findViewById(R.id.intructions_listView);
        layout(helpList);
        assertNotNull(withText(helpList, "下单时在优惠券一栏选择可用的优惠券。"));   // plain text, no HTML tags
    }

    /** With no network the coupon page's two lists end their loading dialogs instead of blocking the screen. */
    @Test
    public void couponsWithoutNetworkEndTheirLoading() {
        OrderActivity order = checkoutCart();
        click(order.findViewById(R.id.ll_coupon));
        Intent request = next(order);
        // Both the opening and the switch to the second list run without network, so both lists'
        // loads fail and each must close its dialog.
        Backend.withoutNetwork(() -> {
            CoupunActivity coupons = open(CoupunActivity.class, request);
            assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            click(coupons.findViewById(R.id.order_message_fragment_mess));
            assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void chooseCoupon() {
        OrderActivity order = checkoutCart();
        pickAddress(order);
        CoupunActivity coupons = coupons(order);
        // The coupon page's own intent is the request the result is returned against.
        Intent request = coupons.getIntent();
        ListView usable = (ListView) coupons.findViewById(R.id.ok_listview);
        layout(usable);
        assertTrue(withText(usable, "满100减10") != null);
        // Row 0 of the usable list is expected to be the coupon asserted above; 300.00 less 10
        // gives the 290.00 shown.
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        returnResult(coupons, order, request);
        assertEquals("满100减10", text(order, R.id.tv_coupon));
        assertEquals("￥290.00", text(order, R.id.tv_real_price));

        click(order.findViewById(R.id.btn_submit));
        // The discounted amount, not the goods total, goes on to the pay page.
        assertEquals("290.00", next(order).getStringExtra("accountmoney"));
    }

    /** BalanceActivity as the order page or the order list opens it. */
    static BalanceActivity balancePage(String orderNo, String amount) {
        // Builds the same extras the order page or order list would pass, so the pay page can be
        // tested without going through them.
        return open(BalanceActivity.class, intent(BalanceActivity.class).putExtra("accountmoney", amount)
                .putExtra("split_orderid", orderNo).putExtra("pay_flag", "2"));
    }

    static void pay(BalanceActivity page, String password) {
        ((EditText) page.findViewById(R.id.balance_password)).setText(password);
        click(page.findViewById(R.id.balance_ok));
    }

    /** A wrong pay password, or no network, pays nothing; the right one, tried again on the same screen, pays the order. */
    @Test
    public void payByBalanceWithWrongPasswordFailsThenRetryPays() {
        // The order is placed on the server; one unit of 1012 is expected to cost the 76.00 passed
        // below.
        String orderNo = placeOrder("1012", 1);
        double before = balance();
        BalanceActivity page = balancePage(orderNo, "76.00");
        pay(page, "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing, takes no money and leaves the order unpaid.
        assertNull(next(page));
        assertEquals(before, balance(), 0.001);
        assertEquals(6, orderState(orderNo));

        // The OK button must be enabled again after a failure, or the retry could not be made.
        assertTrue(page.findViewById(R.id.balance_ok).isEnabled());
        Backend.withoutNetwork(() -> pay(page, "123456"));
        assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.balance_ok).isEnabled());
        pay(page, "123456");
        assertEquals(PaySucceedActivity.class.getName(), next(page).getComponent().getClassName());
        // The retry takes exactly 76 from the balance and moves the order to state 0.
        assertEquals(before - 76, balance(), 0.001);
        assertEquals(0, orderState(orderNo));
    }

    @Test
    public void payByBalanceOpensSuccessPage() {
        String orderNo = placeOrder("1012", 1);
        double before = balance();
        BalanceActivity page = balancePage(orderNo, "76.00");
        pay(page, "123456");
        Intent done = next(page);
        assertEquals(PaySucceedActivity.class.getName(), done.getComponent().getClassName());
        // The success page is given a pay time, which must not be empty.
        assertTrue(done.getStringExtra("paytime").length() > 0);
        assertEquals(before - 76, balance(), 0.001);
        assertEquals(0, orderState(orderNo));
    }

    @Test
    public void payByBalanceWithoutPayPasswordAsksToSetOne() {
        // The new user has no pay password, so the page asks for one before it uses the order
        // number.
        loginNewUserWithAddress();
        BalanceActivity page = balancePage("20000101000000", "76.00");
        dialog(R.id.btn_sure);
        assertEquals(SetPayPassActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void payByBalanceTooSmallFails() {
        login(SMALL_BALANCE);
        // Two orders at 178.00 each against a balance of 300; paying the first leaves 122, too
        // little for the second.
        String first = placeOrder("1001", 1);
        String second = placeOrder("1001", 1);
        // The first order is paid through the server call directly, not through the screen.
        payByBalance(first);
        BalanceActivity page = balancePage(second, "178.00");
        pay(page, "123456");
        assertEquals(LoserActivity.class.getName(), next(page).getComponent().getClassName());
        assertEquals(6, orderState(second));
        // give the balance back for a later run of this test
        call("app/order/orderRefund", "token", token(), "orderNo", first);
        // The unpaid second order is cancelled as well, so later runs do not find it left over.
        call("app/order/cancelOrder", "token", token(), "orderNo", second);
    }
}
