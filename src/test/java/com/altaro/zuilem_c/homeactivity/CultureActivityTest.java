/*
 * Drives the culture screens under Robolectric against the Backend helper. openCulture reaches
 * CultureActivity the way a user does, through the Home tab's culture shortcut. openArticle taps a
 * list row, builds the article screen from the intent it started, and checks that the article's
 * web page contains the row's title. The tests cover the loading dialog and failure toast with no
 * network, the banner and promoted articles on the culture home, and that each section button
 * leads to its own list and article screens. Each screen is built from the intent captured with
 * getNextStartedActivity, and Backend.settle() follows each build so the screen's requests are
 * answered before any assertion.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wine-culture home, its three sections (masters, heritage, wine regions) and their articles. */
@RunWith(RobolectricTestRunner.class)
public class CultureActivityTest {

    private static CultureActivity openCulture() {
        Backend.start();
        Backend.settle(); // watches the request queue before the screens' first request
        HomeTab home = HomeTab.open();
        // Position 3 is the culture shortcut in the Home grid.
        home.tapShortcut(3);
        Intent intent = shadowOf(home.main).getNextStartedActivity();
        assertEquals(CultureActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is passed to buildActivity, so CultureActivity receives whatever
        // extras Home put in it.
        CultureActivity culture = Robolectric.buildActivity(CultureActivity.class, intent).setup().get();
        // Settling after setup lets the screen's first load be answered before callers read its
        // views.
        Backend.settle();
        return culture;
    }

    /** Taps list row i (after the headers), opens the article screen it starts and returns the title shown in the row. */
    private static String openArticle(Activity list, int i, Class<? extends Activity> expected) {
        ListView listView = (ListView) list.findViewById(R.id.culture_listview);
        // Header views take the first adapter positions, so data row i sits at headers + i; with
        // one header, i = 0 is position 1.
        int position = listView.getHeaderViewsCount() + i;
        // The row is rendered straight from the adapter, so the title can be read even if the list
        // has not laid out that child.
        View row = listView.getAdapter().getView(position, null, listView);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // Position and id are both given the adapter position, which is what the item-click
        // listener receives.
        listView.performItemClick(row, position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(expected, intent).setup().get();
        Backend.settle();
        // Article screens show their content through loadDataWithBaseURL, and the shadow keeps the
        // last data passed. Requiring the title in it ties the tapped row to the article that
        // opened.
        String html = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(title));
        return title;
    }

    /** With no network the culture home, the heritage and wine-region lists and an article close their loading dialogs with a message. */
    @Test
    public void noNetworkEndsLoading() {
        // The server is running, but requests fail inside withoutNetwork, so each screen takes its
        // error path.
        Backend.start();
        Backend.withoutNetwork(() -> {
            for (Class<? extends Activity> screen : java.util.Arrays.asList(CultureActivity.class, EdActivity.class, ManorActivity.class, ManorInfo.class)) {
                // Resetting here means the toast checked below comes from this screen and not the
                // previous one.
                ShadowToast.reset();
                // Every screen gets the same intent, with a cultureId extra, so the article screen
                // has an id to request.
                Robolectric.buildActivity(screen, new Intent().putExtra("cultureId", "1")).setup();
                Backend.settle();
                // The latest dialog is this screen's loading dialog, and it must have been
                // dismissed after the failed request.
                assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
                assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The promoted articles and the culture banner; a master's promoted article opens MasterInfo. */
    @Test
    public void cultureHomeShowsPromotedArticles() {
        CultureActivity culture = openCulture();
        ViewPager banner = (ViewPager) culture.findViewById(R.id.viewPager);
        assertEquals(2, banner.getAdapter().getCount());
        ListView list = (ListView) culture.findViewById(R.id.culture_listview);
        // Header views are subtracted, which leaves the three promoted articles.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first promoted article belongs to a master, so it must open MasterInfo.
        openArticle(culture, 0, MasterInfo.class);
    }

    /** Each section button lists only its own articles, and each article opens in its own screen. */
    @Test
    public void sectionsListTheirArticles() {
        CultureActivity culture = openCulture();
        // The three arrays are parallel. Index k pairs a section button with the list screen it
        // starts, the article screen its rows start, and that section's known first title.
        int[] buttons = {R.id.master, R.id.culter, R.id.manor};
        Class<?>[] lists = {MasterActivity.class, EdActivity.class, ManorActivity.class};
        Class<?>[] articles = {MasterInfo.class, InfoActivity.class, ManorInfo.class};
        String[] expectedFirst = {"酿酒大师 张师傅", "古井贡酒酿造技艺", "波尔多名庄巡礼"};
        for (int k = 0; k < 3; k++) {
            culture.findViewById(buttons[k]).performClick();
            Intent intent = shadowOf(culture).getNextStartedActivity();
            assertEquals(lists[k].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity section = Robolectric.buildActivity((Class<? extends Activity>) lists[k], intent).setup().get();
            Backend.settle();
            ListView list = (ListView) section.findViewById(R.id.culture_listview);
            // This count includes any header views, unlike the culture-home check, which subtracts
            // them.
            assertEquals(2, list.getAdapter().getCount());
            @SuppressWarnings("unchecked")
            String title = openArticle(section, 0, (Class<? extends Activity>) articles[k]);
            // The tapped row's title must also equal the known first article of that section.
            assertEquals(expectedFirst[k], title);
        }
    }
}
