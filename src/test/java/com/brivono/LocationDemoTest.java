/*
 * Checks the address screen's map picker in Robolectric. openFromAddAddress starts
 * AddAddressActivity, clicks its choose button and builds LocationDemo from the intent that button
 * started for a result. openPicker does the same from the map picker's title to the city picker.
 * Robolectric does not hand a result from one built activity to another, so each test reads the
 * child's result code and feeds it to the parent with receiveResult, then checks what the parent
 * shows. Backend.start runs before any activity is built, and Backend.settle lets queued answers
 * arrive before the assertions.
 */
package com.brivono;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.AddAddressActivity;
import com.citypicker.CityPickerActivity;
import com.renbera.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address screen's map picker (LocationDemo), its city picker, and picking a place. */
@RunWith(RobolectricTestRunner.class)
public class LocationDemoTest {

    /** 新增地址 → 选择: the map picker, started for result 1. */
    private static Object[] openFromAddAddress() {
        // Started before any activity is set up, so requests made during setup are answered.
        Backend.start();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        add.findViewById(R.id.choose).performClick();
        // The shadow records the intent that was started for a result; that same intent builds
        // LocationDemo, so LocationDemo receives its extras.
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(LocationDemo.class.getName(), started.intent.getComponent().getClassName());
        LocationDemo demo = Robolectric.buildActivity(LocationDemo.class, started.intent).setup().get();
        Backend.settle();
        // Callers take the values by index: 0 is the address screen, 1 is the recorded start, 2 is
        // the picker; their casts must follow this order.
        return new Object[]{add, started, demo};
    }

    private static CityPickerActivity openPicker(LocationDemo demo) {
        // A click on the title's location text opens the city picker for a result.
        demo.findViewById(R.id.tv_title_location).performClick();
        ShadowActivity.IntentForResult started = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(CityPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(CityPickerActivity.class, started.intent).setup().get();
    }

    /** The city picker saves the chosen city with its coordinates (result 3), or locates again (result 2). */
    @Test
    public void changeCityInPicker() {
        LocationDemo demo = (LocationDemo) openFromAddAddress()[2];
        CityPickerActivity picker = openPicker(demo);
        ListView cities = (ListView) picker.findViewById(R.id.city_picker_list);
        // Stays -1 when no row is 南京市; if the name occurs more than once, the loop keeps the last
        // match.
        int nanjing = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("南京市".equals(cities.getAdapter().getItem(i))) {
                nanjing = i;
            }
        }
        // The row view comes straight from the adapter rather than from the list's children, and
        // is passed with the matching position and id.
        cities.performItemClick(cities.getAdapter().getView(nanjing, null, cities), nanjing, nanjing);
        // Result 3 means a city was chosen from the list; result 2, further down, means the
        // current location was taken again.
        assertEquals(3, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals("南京市", SharedPreferencesHelper.getString("city", null));
        assertEquals("32.0572", SharedPreferencesHelper.getString("latitude", null));
        assertEquals("118.7965", SharedPreferencesHelper.getString("longitude", null));
        // The picker's own intent is the one the map picker started, so it is passed as the
        // request when the result is delivered.
        shadowOf(demo).receiveResult(picker.getIntent(), 3, null);
        assertEquals("南京市", ((TextView) demo.findViewById(R.id.tv_title_location)).getText().toString());

        CityPickerActivity again = openPicker(demo);
        again.findViewById(R.id.city_picker_current).performClick();
        // Settled before the result code is read, so that work queued by the click has run.
        Backend.settle();
        assertEquals(2, shadowOf(again).getResultCode());
        // The located city is stored under location_city, separate from the chosen city kept under
        // city above.
        assertEquals("合肥市", SharedPreferencesHelper.getString("location_city", null));
        shadowOf(demo).receiveResult(again.getIntent(), 2, null);
        assertEquals("合肥市", ((TextView) demo.findViewById(R.id.tv_title_location)).getText().toString());
    }

    /** A place picked from the search results goes back to the address screen (result 2). */
    @Test
    public void pickedPlaceReturnsToAddressScreen() {
        // All three values come from one opening, so the result goes to the same
        // AddAddressActivity that started the picker.
        Object[] opened = openFromAddAddress();
        AddAddressActivity add = (AddAddressActivity) opened[0];
        ShadowActivity.IntentForResult started = (ShadowActivity.IntentForResult) opened[1];
        LocationDemo demo = (LocationDemo) opened[2];
        ListView places = (ListView) demo.findViewById(R.id.poi_listView);
        assertTrue(places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // The text is read from a fresh row view at position 0, the position clicked next, so it
        // is the name the address screen should show.
        TextView name = (TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.tv_desc_poi);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);

        assertEquals(2, shadowOf(demo).getResultCode());
        assertTrue(demo.isFinishing());
        // The map picker's result is handed to the address screen using the start intent recorded
        // when the picker was opened.
        shadowOf(add).receiveResult(started.intent, 2, null);
        assertEquals(name.getText().toString(), ((TextView) add.findViewById(R.id.site)).getText().toString());
    }
}
