/*
 * Checks the two launch paths of SplashActivity, which are chosen by the isFirst entry of the
 * mShare preferences.
 */
package com.altaro.zuilem_c;

import android.content.Intent;

import com.altaro.zuilem_c.homeactivity.LoadBeforeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first-run guide, and a later run through LoadBeforeActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsGuideThenMain() {
        // With fresh preferences under Robolectric this is a first run, so the three-page guide is
        // shown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(3, ((android.support.v4.view.ViewPager) splash.findViewById(R.id.splashViewpager)).getAdapter().getCount());
        // Tapping the guide's enter button must both start MainActivity and record isFirst as "1".
        splash.findViewById(R.id.splashgo_into).performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("mShare", 0).getString("isFirst", null));

        // MainActivity is built from the intent the splash sent, and it must open on the home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.tab_home));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void laterRunGoesThroughLoadBefore() {
        // Writing isFirst before the splash is created makes it skip the guide, start
        // LoadBeforeActivity and finish itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("mShare", 0).edit().putString("isFirst", "1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoadBeforeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
