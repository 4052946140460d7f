/*
 * Drives the entertainment screens under Robolectric. openHub starts the backend, builds
 * MainActivity and clicks the Home tab's entertainment row, then builds RecreationActivity from
 * the intent that click recorded. The two tests use the hub in different ways: one reads its
 * banner pager and jokes entry, the other walks one restaurant row from praise, to its detail
 * page, to the booking call. Each screen is built from the intent the screen before it started, so
 * a wrong target fails at a class-name check before the next screen is built.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.RecreationPagerAdapter;
import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entertainment hub (banner, jokes entry) and its restaurant list: praise, open, call to book. */
@RunWith(RobolectricTestRunner.class)
public class RecreationActivityTest {

    /** From the start: the Home tab's entertainment row opens the hub. */
    private static RecreationActivity openHub() {
        // The backend is started before MainActivity is built and settled after it, so the Home
        // tab is filled in before its row is clicked.
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        main.findViewById(R.id.tv_home_recreation).performClick();
        // Robolectric only records the started intent and launches nothing, so the hub is built
        // from that intent by hand, keeping any extras the click added.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecreationActivity.class.getName(), next.getComponent().getClassName());
        RecreationActivity hub = Robolectric.buildActivity(RecreationActivity.class, next).setup().get();
        Backend.settle();
        return hub;
    }

    /** The YL_001 banner pages and the jokes entry. */
    @Test
    public void hubShowsBannerAndOpensJokes() {
        RecreationActivity hub = openHub();
        ViewPager pager = (ViewPager) hub.findViewById(R.id.recreation_viewPager);
        assertTrue(pager.getAdapter() instanceof RecreationPagerAdapter);
        // The banner adapter must hold exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());

        // The jokes entry is checked only by the class its intent targets; JokeActivity itself is
        // not built.
        hub.findViewById(R.id.linearlayout_three).performClick();
        assertEquals(JokeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** Praise a restaurant, open it and call its number to book. */
    @Test
    public void praiseOpenAndBookRestaurant() {
        Accounts.loginNewUser();
        RecreationActivity hub = openHub();
        ListView list = (ListView) hub.findViewById(R.id.recreation_listview);
        // The adapter count includes the list's header views, so subtracting getHeaderViewsCount
        // leaves only the restaurant rows, and three are expected.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first restaurant row. getView with no recycled
        // view builds a standalone row, which the test keeps clicking through to the end.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView good = (TextView) row.findViewById(R.id.tv_commend_good);
        // The praise count is parsed as an integer so the click can be checked as exactly one
        // more, for example 4 becoming 5.
        int praise = Integer.parseInt(good.getText().toString());
        good.performClick();
        Backend.settle();
        assertEquals(praise + 1, Integer.parseInt(good.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // Clicking that same standalone row must start CateActivity. Its tv_desc text must equal
        // the detail page's tv_rest_name, which ties the row to its restaurant.
        row.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CateActivity.class.getName(), intent.getComponent().getClassName());
        CateActivity cate = Robolectric.buildActivity(CateActivity.class, intent).setup().get();
        Backend.settle();
        String name = ((TextView) row.findViewById(R.id.tv_desc)).getText().toString();
        assertEquals(name, ((TextView) cate.findViewById(R.id.tv_rest_name)).getText().toString());

        cate.findViewById(R.id.tv_rest_order).performClick();
        // The booking dialog is taken as the latest dialog shown, and its phone text must be
        // non-empty before it is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView phone = (TextView) dialog.findViewById(R.id.phone);
        assertTrue(phone.getText().length() > 0);
        phone.performClick();
        Intent call = shadowOf(cate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://" + phone.getText(), call.getDataString());
    }
}
