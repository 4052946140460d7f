package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renbera.http.MyVolleyStringRequest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

import static testsupport.Accounts.loginNewUser;
import static testsupport.Accounts.token;
import static testsupport.Backend.call;

/**
 * Steps shared by the cart, checkout, payment and my-orders tests: prepare server state (a new user with
 * an address, cart rows, orders, shipping), and drive the app's dialogs and results. Logging in:
 * testsupport.Accounts.
 */
public final class CheckoutSteps {
    /** seed users of these tests (password and pay password 123456) */
    public static final String BUYER = "13800000088";      // balance 5000, coupons 1 and 3
    public static final String SMALL_BALANCE = "13800000089"; // balance 300
    public static final String MIXED = "13800000090";      // balance 100

    private CheckoutSteps() {
    }

    /** Registers a new user (no balance, no pay password, one address) and logs in as that user. */
    public static String loginNewUserWithAddress() {
        String phone = loginNewUser();
        call("app/order/addAddress", "token", token(), "CONSIGNEE", "新用户", "SEX", "1", "PHONE", phone,
                "LONGITUDE", "117.23", "LATITUDE", "31.85", "AREA_CODE", "340111", "ADDRESS", "合肥市蜀山区", "ADDRESS_DETAIL", "1号");
        return phone;
    }

    /** Empties the cart of the logged-in user. */
    public static void clearCart() {
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement row : call("app/product/listCart", "token", token()).getAsJsonArray("data")) {
            ids.append(ids.length() == 0 ? "" : ",").append(row.getAsJsonObject().get("cart_id").getAsString());
        }
        if (ids.length() > 0) {
            call("app/product/deleteCart", "token", token(), "cartIds", ids.toString());
        }
    }

    public static void addToCart(String productId, int num) {
        call("app/product/addCart", "token", token(), "PRODUCT_ID", productId, "BUY_NUM", String.valueOf(num));
    }

    /** Places an order of the logged-in user at its default address; its order number. */
    public static String placeOrder(String productId, int num) {
        JsonObject reply = call("app/order/submitOrder", "token", token(), "product_id", productId, "num", String.valueOf(num));
        return reply.getAsJsonObject("data").get("split_orderid").getAsString();
    }

    public static JsonObject payByBalance(String orderNo) {
        return call("app/pay/verifyPayPasswordAndBalancePay", "token", token(), "split_orderid", orderNo,
                "payPassword", MyVolleyStringRequest.getMD5("123456"));
    }

    /** The shop ships a paid order (the server replacement's request for it). */
    public static void ship(String orderNo) {
        call("stub/shipOrder", "orderNo", orderNo);
    }

    public static double balance() {
        return call("app/ordinaryuser/queryIncomeInfoById", "token", token()).get("data").getAsDouble();
    }

    /** The state of one of the logged-in user's orders, as the order list reports it. */
    public static int orderState(String orderNo) {
        for (com.google.gson.JsonElement e : call("app/ordinaryuser/listOrder", "token", token(), "type", "0",
                "pageNumber", "1", "pageSize", "1000").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return e.getAsJsonObject().get("orderState").getAsInt();
            }
        }
        throw new IllegalStateException("no order " + orderNo);
    }

    /** Starts the activity with the intent the app built, and waits for its requests. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.settle();
        return activity;
    }

    public static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    public static void click(View view) {
        view.performClick();
        Backend.settle();
    }

    /** Presses a button of the latest dialog. */
    public static void dialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        Backend.settle();
    }

    /** Gives the activity's result back to the activity that asked for it. */
    public static void returnResult(Activity from, Activity to, Intent request) {
        Shadows.shadowOf(to).receiveResult(request, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        Backend.settle();
    }

    /** Lays the view out on a phone-sized screen so that list rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The first view under root that shows this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
