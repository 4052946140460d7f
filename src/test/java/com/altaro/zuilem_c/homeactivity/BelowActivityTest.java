/*
 * Robolectric tests of the product detail screen, BelowActivity, run against the backend that
 * Backend.start brings up before each test. Each test logs in or seeds server state with
 * Backend.call, then opens the screen with the detail and open helpers and clicks its views. It
 * then checks labels, started intents, dialogs and what the server reports afterwards. pickAddress
 * walks through AddressActivity and hands its result back to the detail screen the same way the
 * address list does, so address changes are tested end to end.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.sortactivity.PlaceActivity;
import com.altaro.zuilem_c.sortactivity.ShopSteps;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonElement;
import com.quarevex.homefragment.BelowFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.Backend;

import static testsupport.Backend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail. */
@RunWith(RobolectricTestRunner.class)
public class BelowActivityTest {

    /**
     * Only the backend is started here; each test logs in on its own, because the tests need
     * different users and cart or favourite state.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * With no network the product page closes its loading dialog with a message; phone and share do nothing,
     * the cart icon opens the cart, which loads itself; closing the page lets go of its receiver.
     */
    @Test
    public void productPageWithNoNetwork() {
        Accounts.loginNewUser();
        // The activity is built and set up inside withoutNetwork, so its first detail request
        // fails. The controller is kept rather than just the activity, so that destroy can be
        // driven at the end.
        ActivityController<BelowActivity> controller = Backend.withoutNetwork(() -> Robolectric.buildActivity(BelowActivity.class, new Intent().putExtra("product_id", "1012")).setup());
        BelowActivity below = controller.get();
        // The latest dialog is the loading dialog shown during the request. A failed request has
        // to close it and not leave it covering the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
        // Phone and share are clicked without detail data only to show they do nothing harmful;
        // nothing is asserted for them.
        below.findViewById(R.id.below_phone).performClick();
        below.findViewById(R.id.below_share).performClick();
        below.findViewById(R.id.rl_below_shopping).performClick();
        // getNextStartedActivity returns the most recent start and consumes it, so only the cart
        // icon's start is seen here.
        assertEquals(ShoppingActivity.class.getName(), shadowOf(below).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        // After destroy, no receiver may still match the modify-cart action; a receiver kept past
        // destroy fails this check.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.altaro.zuileme_c.modifycart")));
    }

    /** A product of a brand list shows its details, "maybe love" list, cart count and description. */
    @Test
    public void productCellShowsDetails() {
        String token = Accounts.login("13800000066");
        // One row is added first and the count is read back from the server, so the badge is
        // compared with the server's own number rather than a fixed one.
        call("app/product/addCart?token=" + token + "&PRODUCT_ID=1010&BUY_NUM=1");
        int count = call("app/product/queryCartCount?token=" + token).getAsJsonObject("data").get("count").getAsInt();

        Intent brand = new Intent(RuntimeEnvironment.getApplication(), PlaceActivity.class);
        brand.putExtra("brand_name", "古井贡酒");
        brand.putExtra("brand_id", "1");
        PlaceActivity list = Robolectric.buildActivity(PlaceActivity.class, brand).setup().get();
        // Settled before reading rows so the brand list has its items.
        Backend.settle();
        ShopSteps.row((LRecyclerView) list.findViewById(R.id.place_listRecyclerView), 0).performClick();
        // The intent the list started is reused unchanged, so the extras the list hands to the
        // detail page are tested as well.
        BelowActivity below = open(shadowOf(list).getNextStartedActivity());

        assertEquals("古井贡酒 古5", text(below, R.id.goods_desc));
        assertEquals("￥128.0", text(below, R.id.goods_new_price));
        assertEquals("酒厂：古井贡酒酒厂", text(below, R.id.goods_winery));
        assertEquals("物流配送", text(below, R.id.goods_time_bucket));   // 合肥 (the default area) is not its city 亳州
        // Only a non-empty "maybe love" grid is required, since its size depends on the seeded
        // data.
        assertTrue(((android.widget.GridView) below.findViewById(R.id.molder_gridview)).getAdapter().getCount() > 0);
        assertEquals(String.valueOf(count), text(below, R.id.tv_below_number));

        // Tapping the description row adds a BelowFragment; the loop keeps the last BelowFragment
        // in the manager.
        below.findViewById(R.id.rl_below).performClick();
        Backend.settle();
        BelowFragment desc = null;
        for (android.support.v4.app.Fragment f : below.getSupportFragmentManager().getFragments()) {
            if (f instanceof BelowFragment) desc = (BelowFragment) f;
        }
        // The description travels in the fragment's arguments under product_desc, so the arguments
        // are checked rather than the fragment's views.
        assertTrue(desc.getArguments().getString("product_desc").contains("古井贡酒 古5"));
    }

    /**
     * The address row picks a delivery address and the detail is asked for again for its area: quick delivery in
     * the product's own city (亳州), the slower kind in another province.
     */
    @Test
    public void deliveryAddressReloadsTheDetail() {
        Accounts.loginNewUser();
        // Two addresses are added in this order, one in the product's own city and one in another
        // province. Row 0 and row 1 of the address list are picked by that order, and the first
        // address's coordinates must appear in the reload.
        call("app/order/addAddress", "token", Accounts.token(), "CONSIGNEE", "张三", "PHONE", "13800000001", "AREA_CODE", "341602",
                "ADDRESS", "亳州市谯城区魏武大道", "ADDRESS_DETAIL", "1号", "LATITUDE", "33.85", "LONGITUDE", "115.78");
        call("app/order/addAddress", "token", Accounts.token(), "CONSIGNEE", "张三", "PHONE", "13800000001", "AREA_CODE", "650102",
                "ADDRESS", "乌鲁木齐市天山区解放南路", "ADDRESS_DETAIL", "2号", "LATITUDE", "43.80", "LONGITUDE", "87.60");
        BelowActivity below = open(detail("1003"));

        // The log size is taken before the pick, so only the pick's own requests are counted:
        // exactly one new detail request.
        int from = ShopSteps.logSize();
        pickAddress(below, 0);
        assertEquals("亳州市谯城区魏武大道1号", text(below, R.id.goods_dress));
        assertEquals(1, ShopSteps.requests(from, "app/product/toproductdetail"));
        // The log entries from index from onward are the requests made by the pick; one of them
        // must carry the chosen address's latitude.
        java.util.List<String> log = Backend.start().log();
        assertTrue(log.subList(from, log.size()).toString().contains("latitude=33.85"));
        assertEquals("及时送达", text(below, R.id.goods_time_bucket));
        assertEquals("(预计下单后1小时内送达)", text(below, R.id.goods_time));

        pickAddress(below, 1);
        assertEquals("乌鲁木齐市天山区解放南路2号", text(below, R.id.goods_dress));
        assertEquals("物流配送", text(below, R.id.goods_time_bucket));
        assertEquals("(预计下单后3天内发货)", text(below, R.id.goods_time));
    }

    /** 送至 → AddressActivity → the address in this row, handed back as the list does. */
    private static void pickAddress(BelowActivity below, int row) {
        // The deliver-to row starts AddressActivity, and the test checks that class before
        // building it from the same intent.
        below.findViewById(R.id.goods_fill).performClick();
        Intent pick = shadowOf(below).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        Backend.settle();
        ListView rows = addresses.findViewById(R.id.listview);
        // getView builds a row straight from the adapter, so the list needs no layout before
        // performItemClick.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        // Result code 5 is what the address list sets on a pick; it is passed to BelowActivity
        // unchanged with the list's result intent.
        assertEquals(5, shadowOf(addresses).getResultCode());
        shadowOf(below).receiveResult(pick, 5, shadowOf(addresses).getResultIntent());
        Backend.settle();
    }

    /** The heart adds the product to the favourites and a second tap takes it out. */
    @Test
    public void heartAddsAndCancelsFavourite() {
        String token = Accounts.login("13800000066");
        // The favourite is cancelled first, so the heart starts unchecked even if an earlier run
        // left the product favoured.
        call("app/ordinaryuser/cancelCollect?token=" + token + "&product_id=1009");
        BelowActivity below = open(detail("1009"));
        CheckBox heart = below.findViewById(R.id.cb_collect);
        assertFalse(heart.isChecked());

        heart.performClick();
        Backend.settle();
        assertTrue(favourites(token).contains("1009"));
        // A second detail page for the same product must show the heart checked, so the state
        // comes from the server and not only from the clicked box.
        assertTrue(((CheckBox) open(detail("1009")).findViewById(R.id.cb_collect)).isChecked());

        heart.performClick();
        Backend.settle();
        assertFalse(favourites(token).contains("1009"));
    }

    /** Share hands the product on to Android's share sheet; the phone dialog calls the hotline. */
    @Test
    public void shareAndCall() {
        BelowActivity below = open(detail("1005"));
        below.findViewById(R.id.below_share).performClick();
        Intent chooser = shadowOf(below).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share sheet wraps an inner send intent whose text has to contain the product's name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("贵州茅台 飞天53度"));

        below.findViewById(R.id.below_phone).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView phone = sheet.findViewById(R.id.phone);
        // The expected hotline is read from the same detail endpoint the page uses, so no number
        // is fixed in the test.
        String tel = call("app/product/toproductdetail?product_id=1005").getAsJsonObject("data").get("tel").getAsString();
        assertEquals(tel, phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(below).getNextStartedActivity();
        // ACTION_CALL with a tel: URI places the call directly instead of opening the dialer.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());
    }

    /**
     * Builds an explicit intent carrying only product_id, the one extra these tests give the
     * detail screen.
     */
    private static Intent detail(String productId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BelowActivity.class);
        i.putExtra("product_id", productId);
        return i;
    }

    /**
     * Sets up the activity and settles the backend before returning, so the caller can assert on
     * loaded data at once.
     */
    private static BelowActivity open(Intent intent) {
        BelowActivity a = Robolectric.buildActivity(BelowActivity.class, intent).setup().get();
        Backend.settle();
        return a;
    }

    private static String text(BelowActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins the favourite product ids with a trailing comma, e.g. 1009,1012,; callers then test
     * with contains.
     */
    private static String favourites(String token) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : call("app/ordinaryuser/findCollectList?token=" + token).getAsJsonArray("data")) {
            ids.append(e.getAsJsonObject().get("product_id").getAsString()).append(',');
        }
        return ids.toString();
    }
}
