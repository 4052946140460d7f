/*
 * Follows the Home tab's today's-deals strip to its last item, which opens JinRiHuiHeActivity. The
 * test then checks that the deals list holds five products and that tapping the first product
 * opens BelowActivity with that product's id. Items are reached through RecyclerView view holders,
 * so the main looper is idled after scrolling before the click.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.altaro.zuilem_c.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home → today's deals "more" → the deals list → a product. */
@RunWith(RobolectricTestRunner.class)
public class JinRiHuiHeActivityTest {

    @Test
    public void moreOpensTheDealsList() {
        HomeTab home = HomeTab.open();
        RecyclerView strip = (RecyclerView) home.view.findViewById(R.id.rv_home_huihe);
        // The last item of the strip is the "more" entry.
        int more = strip.getAdapter().getItemCount() - 1;
        strip.scrollToPosition(more);
        // Idling the main looper lays out the scrolled strip, so a view holder exists at that
        // position for the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        strip.findViewHolderForAdapterPosition(more).itemView.performClick();
        Intent list = shadowOf(home.main).getNextStartedActivity();
        assertEquals(JinRiHuiHeActivity.class.getName(), list.getComponent().getClassName());

        JinRiHuiHeActivity deals = Robolectric.buildActivity(JinRiHuiHeActivity.class, list).setup().get();
        Backend.settle();
        LRecyclerView products = (LRecyclerView) deals.findViewById(R.id.listview);
        // The outer adapter also counts headers, so products are counted on the inner adapter.
        assertEquals(5, ((LRecyclerViewAdapter) products.getAdapter()).getInnerAdapter().getItemCount());

        // the refresh header and the picture header come before the first product
        products.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(deals).getNextStartedActivity();
        assertEquals(BelowActivity.class.getName(), detail.getComponent().getClassName());
        // Adapter position 2 is data item 0, and its product_id must be the one passed to the
        // detail screen.
        assertEquals(deals.adapter.getDataList().get(0).product_id, detail.getStringExtra("product_id"));
    }
}
