package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.SharedPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import testsupport.Backend;

/**
 * Steps shared by the cart, checkout, payment and my-orders tests: log in as the server issues it,
 * prepare server state (cart rows, orders, shipping), and drive the app's dialogs and results.
 */
public final class CheckoutSteps {
    /** seed users of these tests (password and pay password 123456) */
    public static final String BUYER = "13800000088";      // balance 5000, coupons 1 and 3
    public static final String SMALL_BALANCE = "13800000089"; // balance 300
    public static final String MIXED = "13800000090";      // balance 100
    private static int counter;

    private CheckoutSteps() {
    }

    /** Asks the server for a token the way LoginActivity does and stores it where LoginActivity does. */
    public static String login(String phone) {
        JsonObject data = call("app/ordinaryuser/applogin", "phone", phone,
                "password", MyVolleyStringRequest.getMD5("123456"), "deviceType", "1").getAsJsonObject("data");
        SharedPreferencesHelper.putString("TOKEN", data.get("token").getAsString());
        SharedPreferencesHelper.putString("PHONE", phone);
        SharedPreferencesHelper.putString("USER_ID", data.get("user_id").getAsString());
        return data.get("token").getAsString();
    }

    /** Registers a new user (no balance, no pay password, one address) and logs in as that user. */
    public static String loginNewUser() {
        String phone = String.format("1370%03d%04d", (System.currentTimeMillis() / 1000) % 1000, ++counter);
        call("app/smscode/getIdentifyingCode", "phone", phone, "type", "1");
        call("app/ordinaryuser/appregister", "phone", phone, "password", "123456", "smscode", Backend.smsCode(phone));
        login(phone);
        call("app/order/addAddress", "token", token(), "CONSIGNEE", "新用户", "SEX", "1", "PHONE", phone,
                "LONGITUDE", "117.23", "LATITUDE", "31.85", "AREA_CODE", "340111", "ADDRESS", "合肥市蜀山区", "ADDRESS_DETAIL", "1号");
        return phone;
    }

    public static String token() {
        return SharedPreferencesHelper.getString("TOKEN", "");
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

    /** One request to the server replacement (through the proxy setting); its JSON reply. */
    public static JsonObject call(String path, String... kv) {
        Backend.start();
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8090/easy/" + path + q).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
