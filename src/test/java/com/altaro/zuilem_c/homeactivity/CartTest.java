/*
 * Robolectric tests of the cart. They cover adding from the product page, the cart icon choosing
 * between the empty-cart page and the cart, changing and bounding quantities, deleting by swipe
 * and by selection, and the cart without network. Each test starts with a new user with one
 * address and seeds the cart with CheckoutSteps.addToCart. It drives ShoppingActivity or
 * BelowActivity with the shared open, click and dialog steps. It then checks the server's own cart
 * count and buy_num, not only the screen.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.altaro.zuilem_c.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static com.altaro.zuilem_c.homeactivity.CheckoutSteps.*;
import static testsupport.Accounts.token;
import static testsupport.Backend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to the cart from the product page, the cart or the empty-cart page, quantities, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * A new user for each test starts with an empty cart, so counts such as 1 and 2 are exact.
     */
    @Before
    public void freshUser() {
        Backend.start();
        loginNewUserWithAddress();
    }

    /**
     * Reads the count from the server, so it checks what the clicks stored, not just the badge.
     */
    private static int cartCount() {
        return call("app/product/queryCartCount", "token", token()).getAsJsonObject("data").get("count").getAsInt();
    }

    private static int quantity(int row) {
        // Reads buy_num of a row in the server's cart order; the tests that use it have a single
        // row, so row 0 is that product.
        return call("app/product/listCart", "token", token()).getAsJsonArray("data").get(row).getAsJsonObject().get("buy_num").getAsInt();
    }

    private static BelowActivity product(String id) {
        return open(BelowActivity.class, new Intent(RuntimeEnvironment.getApplication(), BelowActivity.class).putExtra("product_id", id));
    }

    /** The cart screen with its rows laid out. */
    private static ListView cartList(ShoppingActivity cart) {
        ListView list = (ListView) cart.findViewById(R.id.sideslipListView);
        // Without measure and layout the ListView has no child rows, and getChildAt would return
        // null.
        layout(list);
        return list;
    }

    @Test
    public void addToCartFromProductPage() {
        BelowActivity below = product("1012");
        click(below.findViewById(R.id.below_shopping));
        assertEquals(1, cartCount());
        // Adding the same product again raises the server count from 1 to 2.
        click(below.findViewById(R.id.below_shopping));
        assertEquals(2, cartCount());
    }

    @Test
    public void cartIconOpensEmptyPageThenTheCart() {
        BelowActivity below = product("1012");
        click(below.findViewById(R.id.rl_below_shopping));
        // The user's cart is still empty here, so the icon starts NotActivity rather than
        // ShoppingActivity.
        assertEquals(NotActivity.class.getName(), next(below).getComponent().getClassName());

        addToCart("1012", 1);
        addToCart("1001", 2);
        // The product page is opened again after seeding, so it reads the new cart state.
        below = product("1012");
        click(below.findViewById(R.id.rl_below_shopping));
        ShoppingActivity cart = open(ShoppingActivity.class, next(below));
        ListView list = cartList(cart);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(withText(list, "古井贡酒 年份原浆 献礼版") != null);
    }

    @Test
    public void changeQuantity() {
        addToCart("1012", 1);
        ShoppingActivity cart = open(ShoppingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class));
        View row = cartList(cart).getChildAt(0);
        // The row is checked first so that the total includes it: two units showing as 132.00
        // means 66.00 each.
        click(row.findViewById(R.id.shop_check));
        click(row.findViewById(R.id.tv_shopping_append));
        assertEquals(2, quantity(0));
        assertEquals("￥132.00", ((android.widget.TextView) cart.findViewById(R.id.shoptotalprice)).getText().toString());
        // The row is fetched again after the change, because the list may have rebuilt its child
        // views.
        row = cartList(cart).getChildAt(0);
        click(row.findViewById(R.id.tv_shopping_minus));
        assertEquals(1, quantity(0));
    }

    @Test
    public void quantityStaysWithinOneTo99() {
        addToCart("1012", 1);
        ShoppingActivity cart = open(ShoppingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class));
        View row = cartList(cart).getChildAt(0);
        // Minus at quantity 1 must leave 1 on the server.
        click(row.findViewById(R.id.tv_shopping_minus));
        assertEquals(1, quantity(0));
        // 98 more on top of 1 makes 99, the upper bound; append at 99 must leave it at 99.
        addToCart("1012", 98);
        cart = open(ShoppingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class));
        row = cartList(cart).getChildAt(0);
        assertEquals("99", ((android.widget.TextView) row.findViewById(R.id.tv_shopping_number)).getText().toString());
        click(row.findViewById(R.id.tv_shopping_append));
        assertEquals(99, quantity(0));
    }

    @Test
    public void deleteBySwipeThenBySelection() {
        addToCart("1012", 1);
        addToCart("1001", 1);
        ShoppingActivity cart = open(ShoppingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class));
        ListView list = cartList(cart);
        View row = list.getChildAt(0);
        // The swipe has to move the row's scroll, which reveals its delete button.
        swipeLeft(list, row);
        assertTrue("swipe shows the delete button", row.getScrollX() > 0);
        click(row.findViewById(R.id.txtv_delete));
        dialog(R.id.btn_sure);
        assertEquals(1, cartCount());
        // Once the delete is confirmed, the same row view must be scrolled back to 0.
        assertEquals(0, row.getScrollX());

        row = cartList(cart).getChildAt(0);
        click(row.findViewById(R.id.shop_check));
        // With a row checked, the editing button asks for confirmation. Removing the last row
        // makes the cart start NotActivity and finish itself.
        click(cart.findViewById(R.id.shopping_editing));
        dialog(R.id.btn_sure);
        assertEquals(0, cartCount());
        assertEquals(NotActivity.class.getName(), next(cart).getComponent().getClassName());
        assertTrue(cart.isFinishing());
    }

    /** With no network the cart closes its loading dialog with a message; select-all and back still work; closing it lets go of its receiver. */
    @Test
    public void cartWithNoNetwork() {
        addToCart("1012", 1);
        // Set up inside withoutNetwork, so the cart's first load fails; the controller is kept for
        // destroy.
        ActivityController<ShoppingActivity> controller = Backend.withoutNetwork(() -> Robolectric.buildActivity(ShoppingActivity.class).setup());
        ShoppingActivity cart = controller.get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
        // Select-all and back must still respond with no loaded rows.
        click(cart.findViewById(R.id.all_check));
        click(cart.findViewById(R.id.shopping_back));
        assertTrue(cart.isFinishing());
        controller.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.altaro.zuileme_c.modifycart")));
    }

    private static void swipeLeft(ListView list, View row) {
        // Touches are sent to the list at the row's vertical middle, so the list routes them to
        // that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // x falls from 400 to 200, a 200-pixel drag to the left in four moves 20 ms apart, ending
        // with ACTION_UP 200 ms after the down event.
        float[] xs = {400, 360, 300, 220, 200};
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }
}
