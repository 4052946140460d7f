/*
 * Robolectric tests drive the product list screen PlaceActivity against the test backend. The
 * helpers build a keyword search intent, open the activity and settle the first page. They then
 * read the list adapter's data to compare product names, ids and sale prices. The tests tap the
 * sort headers, use the filter dialog fragments found by tag and the sort popup read by
 * reflection, and check order, filtering, grid mode, paging and the footer state. Counting logged
 * requests from a saved log size shows that no page request goes out after the last page.
 */
package com.altaro.zuilem_c.sortactivity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.adapter.ListBaseAdapter;
import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.BelowActivity;
import com.bean.sort.ProductListBean;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.quarevex.sort.FragmentPlace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static com.altaro.zuilem_c.sortactivity.ShopSteps.logSize;
import static com.altaro.zuilem_c.sortactivity.ShopSteps.requests;
import static com.altaro.zuilem_c.sortactivity.ShopSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A brand's product list, the filter panel and the rules of the product list: sorting both ways, newest first, paging past the last page, no hits. */
@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {

    @Before
    public void setUp() {
        // No user is logged in; product lists are read without a token here.
        Backend.start();
    }

    /** Sort tab → a brand cell → that brand's products → a product opens its detail. */
    @Test
    public void brandCellListsItsProducts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_sort).performClick();
        // Switching to the sort tab requests the brands, which must arrive before a cell can be
        // tapped.
        Backend.settle();
        FragmentPlace place = com.quarevex.FragmentSortTest.shown(main, FragmentPlace.class);
        row(place.mLRecyclerView, 0).findViewById(R.id.ll_fragsortchange).performClick();   // 古井贡酒
        Intent brand = shadowOf(main).getNextStartedActivity();
        // The first brand cell passes brand id "1" as a string extra.
        assertEquals("1", brand.getStringExtra("brand_id"));

        PlaceActivity list = open(brand);
        assertEquals(List.of("古井贡酒 古5", "古井贡酒 年份原浆 献礼版"), names(list));   // newest first
        // Row 1 is the second product, 古井贡酒 年份原浆 献礼版, whose id is 1001.
        row((LRecyclerView) list.findViewById(R.id.place_listRecyclerView), 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BelowActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("product_id"));
    }

    /** Price range and brand from the filter panel, and the grid view of the same items. */
    @Test
    public void filterByPriceRangeAndBrand() {
        PlaceActivity list = open(search("ml"));
        list.findViewById(R.id.ll_place_choose).performClick();
        Backend.settle();
        // The filter panel is found by its fragment tag and can be null before the transaction
        // runs.
        DialogFragment panel = dialog(list, "FragmentDialogPriceSelect");
        clickRow(panel, 2);                                  // 100-199元
        panel.getDialog().findViewById(R.id.sure_btn).performClick();
        Backend.settle();
        List<Double> prices = prices(list);
        // Six of the hits for "ml" have a price between 100 and 199.
        assertEquals(6, prices.size());
        for (double p : prices) assertTrue(p >= 100 && p <= 199);

        list.findViewById(R.id.ll_place_choose).performClick();
        Backend.settle();
        panel = dialog(list, "FragmentDialogPriceSelect");
        // forward opens the brand list as a second dialog on top of the price panel.
        panel.getDialog().findViewById(R.id.forward).performClick();
        Backend.settle();
        DialogFragment brands = dialog(list, "FragmentDialogCategorySelect");
        // The brand list has 13 rows.
        assertEquals(13, ((ListView) brands.getDialog().findViewById(R.id.listview_all_city)).getAdapter().getCount());
        clickRow(brands, 8);                                 // 张裕
        brands.getDialog().findViewById(R.id.sure_btn).performClick();
        // 全部 clears the price range, so only the keyword and the brand 张裕 filter the list.
        clickRow(panel, 0);                                  // 全部
        panel.getDialog().findViewById(R.id.sure_btn).performClick();
        Backend.settle();
        assertEquals(List.of("张裕 解百纳干红"), names(list));

        list.findViewById(R.id.iv_place_showModel).performClick();
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.place_gridRecyclerView).getVisibility());
        // The grid's inner adapter holds the same single item as the list.
        assertEquals(1, ((LRecyclerViewAdapter) ((LRecyclerView) list.findViewById(R.id.place_gridRecyclerView)).getAdapter()).getInnerAdapter().getItemCount());
    }

    /**
     * The filter panel: a typed one-digit price gives way to a tapped range; reset empties the fields; closing the
     * brand list before it arrives is harmless; panels open when the screen turns are closed on the new screen.
     */
    @Test
    public void filterPanelTypedPriceResetAndTurn() {
        // The controller is kept so that the activity can be recreated later, as when the screen
        // turns.
        org.robolectric.android.controller.ActivityController<PlaceActivity> c =
                Robolectric.buildActivity(PlaceActivity.class, search("ml")).setup();
        Backend.settle();
        PlaceActivity list = c.get();
        list.findViewById(R.id.ll_place_choose).performClick();
        Backend.settle();
        DialogFragment panel = dialog(list, "FragmentDialogPriceSelect");
        android.widget.EditText min = panel.getDialog().findViewById(R.id.et_min_price);
        // The typed 5 is overridden by the range tapped next: every result still falls within 100
        // to 199.
        min.setText("5");
        clickRow(panel, 2);                                  // 100-199元
        panel.getDialog().findViewById(R.id.sure_btn).performClick();
        Backend.settle();
        assertEquals(6, prices(list).size());
        for (double p : prices(list)) assertTrue(p >= 100 && p <= 199);

        list.findViewById(R.id.ll_place_choose).performClick();
        Backend.settle();
        panel = dialog(list, "FragmentDialogPriceSelect");
        min = panel.getDialog().findViewById(R.id.et_min_price);
        min.setText("50");
        panel.getDialog().findViewById(R.id.reset_btn).performClick();
        // Reset empties the field while its hint stays 最低价.
        assertEquals("", min.getText().toString());
        assertEquals("最低价", min.getHint().toString());

        panel.getDialog().findViewById(R.id.forward).performClick();
        // Pending transactions are run so that the brand dialog is added and can be found by its
        // tag.
        list.getSupportFragmentManager().executePendingTransactions();
        dialog(list, "FragmentDialogCategorySelect").dismiss();
        list.getSupportFragmentManager().executePendingTransactions();
        Backend.settle();                                    // the brands arrive after the list closed

        // The brand list is opened again and left open while the screen is recreated.
        panel.getDialog().findViewById(R.id.forward).performClick();
        Backend.settle();
        c.recreate();
        Backend.settle();
        // dialog returns null when the recreated screen holds no fragment with that tag.
        assertEquals(null, dialog(c.get(), "FragmentDialogPriceSelect"));
        assertEquals(null, dialog(c.get(), "FragmentDialogCategorySelect"));
    }

    /** Price up, price down, then 新品排序 (newest first). */
    @Test
    public void sortsByPriceBothWaysAndNewest() {
        PlaceActivity list = open(search("ml"));
        // The first tap on price sorts from low to high, starting at 55.
        list.findViewById(R.id.ll_place_price).performClick();
        Backend.settle();
        List<Double> up = prices(list);
        assertEquals(55.0, up.get(0), 0);
        for (int i = 1; i < up.size(); i++) assertTrue(up.get(i - 1) <= up.get(i));

        // A second tap reverses the order, starting at 2899.
        list.findViewById(R.id.ll_place_price).performClick();
        Backend.settle();
        List<Double> down = prices(list);
        assertEquals(2899.0, down.get(0), 0);
        for (int i = 1; i < down.size(); i++) assertTrue(down.get(i - 1) >= down.get(i));

        list.findViewById(R.id.ll_place_gbs).performClick();
        android.support.v7.widget.ListPopupWindow popup = popup(list);
        popup.getListView().performItemClick(null, 0, 0);    // 新品排序
        Backend.settle();
        // After 新品排序, product 1014 comes first and 1013 second.
        assertEquals("1014", items(list).get(0).getProduct_id());
        assertEquals("1013", items(list).get(1).getProduct_id());
    }

    /** 销量优先: the first tap puts the best sellers first (sale_num 407, 370, 333), the second the other way round. */
    @Test
    public void sortsBySalesBothWays() {
        PlaceActivity list = open(search("干红"));
        list.findViewById(R.id.ll_place_sales).performClick();
        Backend.settle();
        assertEquals(List.of("1011", "1010", "1009"), ids(list));

        // Tapping 销量优先 again reverses the order, so the product with sale_num 333 comes first.
        list.findViewById(R.id.ll_place_sales).performClick();
        Backend.settle();
        assertEquals(List.of("1009", "1010", "1011"), ids(list));
    }

    /** Scrolling to the end loads page 2; at the last page another scroll asks for nothing more. */
    @Test
    public void pagingStopsAfterTheLastPage() {
        PlaceActivity list = open(search("ml"));                    // 14 hits, 10 a page
        LRecyclerView view = list.findViewById(R.id.place_listRecyclerView);
        // The first page holds 10 of the 14 hits.
        assertEquals(10, names(list).size());
        scrollToEnd(view);
        Backend.settle();
        // Page 2 adds the remaining 4 hits.
        assertEquals(14, names(list).size());

        // Only requests logged after this point are counted.
        int from = logSize();
        scrollToEnd(view);
        Backend.settle();
        // No listProductPage request is sent once the last page is loaded.
        assertEquals(0, requests(from, "app/product/listProductPage"));
        assertEquals(14, names(list).size());
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(view));
    }

    /** Page 2 fails with no network: the footer says so, and the next scroll loads page 2. */
    @Test
    public void failedPageLoadsOnTheNextScroll() {
        PlaceActivity list = open(search("ml"));
        LRecyclerView view = list.findViewById(R.id.place_listRecyclerView);
        // The page 2 request fails because the scroll runs inside withoutNetwork.
        Backend.withoutNetwork(() -> scrollToEnd(view));
        assertEquals(LoadingFooter.State.NetWorkError, RecyclerViewStateUtils.getFooterViewState(view));
        // The next scroll retries page 2 once the network is back.
        scrollToEnd(view);
        Backend.settle();
        assertEquals(14, names(list).size());
    }

    /** A second list opened on top (3 hits) leaves the paging of the first (14 hits). */
    @Test
    public void secondListLeavesPagingOfTheFirst() {
        PlaceActivity first = open(search("ml"));
        // The second list, with 3 hits, is opened on top and fits in one page.
        open(search("干红"));
        // Paging the first list must still ask for its own page 2, giving 14 hits.
        scrollToEnd(first.findViewById(R.id.place_listRecyclerView));
        Backend.settle();
        assertEquals(14, names(first).size());
    }

    /** A keyword nothing matches gives an empty list (and no crash). */
    @Test
    public void searchWithoutHitsShowsNothing() {
        PlaceActivity list = open(search("没有这种酒"));
        // Nothing matches, so the data list is empty.
        assertEquals(0, names(list).size());
    }

    static Intent search(String keyword) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaceActivity.class);
        // Type 1 together with keyWords makes the screen a keyword search.
        i.putExtra("type", 1);
        i.putExtra("keyWords", keyword);
        return i;
    }

    static PlaceActivity open(Intent intent) {
        PlaceActivity a = Robolectric.buildActivity(PlaceActivity.class, intent).setup().get();
        // Settling here means the first page has arrived before any test reads the list.
        Backend.settle();
        return a;
    }

    @SuppressWarnings("unchecked")
    static List<ProductListBean.DataBean> items(PlaceActivity a) {
        LRecyclerView v = a.findViewById(R.id.place_listRecyclerView);
        // The cast is unchecked because the inner adapter is reached through the wrapping
        // LRecyclerViewAdapter.
        return ((ListBaseAdapter<ProductListBean.DataBean>) ((LRecyclerViewAdapter) v.getAdapter()).getInnerAdapter()).getDataList();
    }

    static List<String> names(PlaceActivity a) {
        List<String> out = new ArrayList<>();
        for (ProductListBean.DataBean d : items(a)) out.add(d.getProduct_name());
        return out;
    }

    static List<String> ids(PlaceActivity a) {
        List<String> out = new ArrayList<>();
        for (ProductListBean.DataBean d : items(a)) out.add(d.getProduct_id());
        return out;
    }

    static List<Double> prices(PlaceActivity a) {
        List<Double> out = new ArrayList<>();
        // sale_price is parsed as a string; a value that is not a number throws
        // NumberFormatException.
        for (ProductListBean.DataBean d : items(a)) out.add(Double.valueOf(d.getSale_price()));
        return out;
    }

    static DialogFragment dialog(PlaceActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the text of a row of the dialog's list. */
    static void clickRow(DialogFragment d, int position) {
        ListView lv = d.getDialog().findViewById(R.id.listview_all_city);
        // With a null convertView the adapter builds a fresh row view that is not attached to the
        // list. The click reaches only listeners the adapter sets on filter_content in getView.
        lv.getAdapter().getView(position, null, lv).findViewById(R.id.filter_content).performClick();
    }

    static android.support.v7.widget.ListPopupWindow popup(PlaceActivity a) {
        try {
            // togetherPop is a private field, so it is read through reflection.
            java.lang.reflect.Field f = PlaceActivity.class.getDeclaredField("togetherPop");
            f.setAccessible(true);
            return (android.support.v7.widget.ListPopupWindow) f.get(a);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test with IllegalStateException instead of
            // returning null.
            throw new IllegalStateException(e);
        }
    }

    /** The user's swipe: back to the top, then down to the end. */
    static void scrollToEnd(LRecyclerView view) {
        // The view is laid out before each scroll so that the scroll acts on real children.
        ShopSteps.layout(view);
        // Scrolling up first makes the next scroll down an actual movement to the end, which is
        // what asks for the next page.
        view.scrollBy(0, -100000);
        ShopSteps.layout(view);
        view.scrollBy(0, 100000);
    }
}
