package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.altaro.zuilem_c.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B4: Home → today's deals "more" → the deals list → a product. */
@RunWith(RobolectricTestRunner.class)
public class JinRiHuiHeActivityTest {

    @Test
    public void moreOpensTheDealsList() {
        HomeTab home = HomeTab.open();
        RecyclerView strip = (RecyclerView) home.view.findViewById(R.id.rv_home_huihe);
        strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent more = shadowOf(home.main).getNextStartedActivity();
        assertEquals(JinRiHuiHeActivity.class.getName(), more.getComponent().getClassName());

        JinRiHuiHeActivity deals = Robolectric.buildActivity(JinRiHuiHeActivity.class, more).setup().get();
        Backend.settle();
        LRecyclerView list = (LRecyclerView) deals.findViewById(R.id.listview);
        LRecyclerViewAdapter wrapper = (LRecyclerViewAdapter) list.getAdapter();
        assertEquals(5, wrapper.getInnerAdapter().getItemCount());

        // the refresh header and the picture header come before the first product
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(deals).getNextStartedActivity();
        assertEquals(BelowActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(deals.adapter.getDataList().get(0).product_id, detail.getStringExtra("product_id"));
    }
}
