/*
 * Tests the search screen reached from the Sort tab. A tapped hot word, a typed word and a history
 * entry must each start PlaceActivity with type 1 and that keyword. The two searches must show up
 * in the history list newest first. The clear button must empty both the list and the history
 * stored on the server. An empty search box must show a toast and start nothing. assertSearch and
 * text hold the shared checks, and Backend.settle() after each action lets the screen's requests
 * finish.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.sortactivity.PlaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search with hot words and my history, and clear the history. */
@RunWith(RobolectricTestRunner.class)
public class HuntActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void searchWithHotWordsAndHistory() {
        String token = Accounts.login("13800000066");
        // The account's search history is deleted first, so later the list holds only this test's
        // two searches.
        Backend.call("app/ordinaryuser/deleteMySearch?token=" + token);
        HuntActivity hunt = openFromSortTab();
        GridView hot = hunt.findViewById(R.id.hot_gridView);
        // There must be at least five hot words, and the first must be 茅台.
        assertTrue(hot.getAdapter().getCount() >= 5);
        assertEquals("茅台", text(hot, 0));

        hot.performItemClick(null, 0, 0);                                      // a hot word
        assertSearch(shadowOf(hunt).getNextStartedActivity(), "茅台");
        Backend.settle();
        ((EditText) hunt.findViewById(R.id.et_hot_text)).setText("张裕");     // a typed word
        hunt.findViewById(R.id.tv_scean).performClick();
        assertSearch(shadowOf(hunt).getNextStartedActivity(), "张裕");
        Backend.settle();
        // A second settle gives requests started by the first round's answers time to be answered
        // before the history list is read.
        Backend.settle();

        ListView history = hunt.findViewById(R.id.history_listview);
        // The history is newest first: the typed word, then the hot word.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("张裕", text(history, 0));
        assertEquals("茅台", text(history, 1));
        // Position 1 is the older entry, 茅台, and tapping it must search that word again.
        history.performItemClick(null, 1, 1);
        assertSearch(shadowOf(hunt).getNextStartedActivity(), "茅台");

        hunt.findViewById(R.id.history_clear).performClick();
        Backend.settle();
        assertEquals(0, history.getAdapter().getCount());
        // The server's own copy of the history is checked too, so clearing must reach the backend
        // and not just the adapter.
        assertEquals(0, Backend.call("app/ordinaryuser/getMySearch?token=" + token).getAsJsonArray("data").size());
    }

    /** An empty search box searches nothing. */
    @Test
    public void emptySearchIsRefused() {
        // The screen is built directly, with no login or navigation; only the button's check of
        // the empty text matters here.
        HuntActivity hunt = Robolectric.buildActivity(HuntActivity.class).setup().get();
        Backend.settle();
        hunt.findViewById(R.id.tv_scean).performClick();
        assertEquals("请输入商品名称或品牌", ShadowToast.getTextOfLatestToast());
        // No intent may be started when the box is empty.
        assertNull(shadowOf(hunt).getNextStartedActivity());
    }

    private static HuntActivity openFromSortTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search field belongs to the Sort tab, so that tab is selected and its load settled
        // first.
        main.findViewById(R.id.tab_sort).performClick();
        Backend.settle();
        main.findViewById(R.id.tv_search_sort).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HuntActivity.class.getName(), open.getComponent().getClassName());
        HuntActivity hunt = Robolectric.buildActivity(HuntActivity.class, open).setup().get();
        Backend.settle();
        return hunt;
    }

    private static void assertSearch(Intent started, String keyword) {
        assertEquals(PlaceActivity.class.getName(), started.getComponent().getClassName());
        // Because the default is 0, a missing type extra fails the check against 1.
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals(keyword, started.getStringExtra("keyWords"));
    }

    private static String text(android.widget.AdapterView<?> list, int position) {
        // Renders the row from the adapter and reads its tv_keyword text. It serves both the
        // hot-word grid and the history list, whose rows share that id.
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.tv_keyword)).getText().toString();
    }
}
