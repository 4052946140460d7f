/*
 * Opens the Home tab through HomeTab.open before each test and checks what the server
 * replacement's data fills it with: banners, shortcuts, deals and the paged list of recommended
 * products. It also checks the screens that clicks on the tab start. next takes the oldest
 * activity start that has not yet been read from the shadow's queue. Each call therefore has to
 * follow the click whose start it checks.
 */
package com.quarevex;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.home.DataAdapter;
import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.BelowActivity;
import com.altaro.zuilem_c.homeactivity.HomeTab;
import com.altaro.zuilem_c.homeactivity.HuntActivity;
import com.altaro.zuilem_c.homeactivity.WineActionWebActivity;
import com.altaro.zuilem_c.util.ReceiverActionUtils;
import com.brivono.LocationDemo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.renbera.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab of MainActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMainTest {

    /**
     * Both fields are set again before each test from the tab that HomeTab.open returns.
     */
    private MainActivity main;
    private View home;

    @Before
    public void openHome() {
        HomeTab tab = HomeTab.open();
        main = tab.main;
        home = tab.view;
    }

    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Banners, shortcuts, today's deals and the first page of recommended products, then the next page. */
    @Test
    public void feedShowsBannersDealsAndPagedProducts() {
        // These counts come from the data held by the server replacement.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home_banner)).getAdapter().getCount());
        assertEquals(4, ((GridView) home.findViewById(R.id.gv_home_shortcut)).getAdapter().getCount());
        // five products on offer plus the "more" cell
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.rv_home_huihe)).getAdapter().getItemCount());

        RecyclerView commend = (RecyclerView) home.findViewById(R.id.rv_home_commend);
        // LRecyclerViewAdapter wraps the list and adds header and footer views, so product counts
        // are read from the inner DataAdapter.
        DataAdapter products = (DataAdapter) ((LRecyclerViewAdapter) commend.getAdapter()).getInnerAdapter();
        // the "recommended" card and the first page of six
        assertEquals(7, products.getItemCount());

        NestedScrollView scroll = (NestedScrollView) home.findViewById(R.id.sv_home);
        // Scrolling by the full height of the content reaches the bottom, which asks for the next
        // page; settle lets that page arrive.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Backend.settle();
        // the seventh product and the "no more" card
        assertEquals(9, products.getItemCount());
        // Index 8 is the last of the nine items, the card marked by the name -----.
        assertEquals("-----", products.getDataList().get(8).product_name);

        // The detail intent must carry the product id of data item 1, the item clicked at adapter
        // position 1.
        commend.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = next(main);
        assertEquals(BelowActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(products.getDataList().get(1).product_id, detail.getStringExtra("product_id"));
    }

    /** A banner opens its page in WineActionWebActivity. */
    @Test
    public void bannerOpensItsWebPage() {
        ViewPager banner = (ViewPager) home.findViewById(R.id.vp_home_banner);
        // Only the image in the first page of the pager is clicked; its url is the one the next
        // assertion checks.
        banner.getChildAt(0).findViewById(R.id.img_fragmentviewpager).performClick();
        Intent web = next(main);
        assertEquals(WineActionWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/adv/1.html", web.getStringExtra("url"));

        WineActionWebActivity page = Robolectric.buildActivity(WineActionWebActivity.class, web).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.wv_wine_action);
        // The web view's last loaded url shows that the page loads the url it was given as an
        // extra.
        assertEquals("http://m.shop.example/adv/1.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** The title shows the chosen city (else the located one, else 合肥), refreshed by updatelocation; it opens the map. */
    @Test
    public void locationTitleFollowsPrefsAndOpensMap() {
        TextView location = (TextView) home.findViewById(R.id.tv_home_location);
        // With no city saved in the prefs, the title shows 合肥.
        assertEquals("合肥", location.getText().toString());
        // Both keys are set. The title shows 芜湖市, so city wins over location_city.
        SharedPreferencesHelper.putString("location_city", "合肥市");
        SharedPreferencesHelper.putString("city", "芜湖市");
        // The update-location broadcast makes the tab read the prefs again; settle runs the
        // receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ReceiverActionUtils.UPDATE_LOCATION_ACTION));
        Backend.settle();
        assertEquals("芜湖市", location.getText().toString());

        // next consumes the map's start, so the search click that follows is read on its own.
        location.performClick();
        assertEquals(LocationDemo.class.getName(), next(main).getComponent().getClassName());
        home.findViewById(R.id.tv_home_search).performClick();
        assertEquals(HuntActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
