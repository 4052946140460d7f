/*
 * Lets the user pick a city from a bundled JSON list, or take the current position instead. The
 * asset is read whole and parsed into objects that are kept parallel to the names shown, so a
 * tapped row's position indexes its object. Picking a city, or receiving a fix, writes
 * preferences, sets a result code and finishes. The location listener is registered only when the
 * current-location row is tapped, and it is removed both when a fix arrives and in onDestroy.
 */
package com.citypicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.brivono.service.LocationService;
import com.renbera.app.App;
import com.renbera.utils.SharedPreferencesHelper;
import com.altaro.zuilem_c.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择: the cities of assets/cities.json. A chosen city is saved as "city", "latitude",
 * "longitude" and returns result 3; "使用当前定位" locates again, saves "location_latitude",
 * "location_longitude", "location_city" and returns result 2.
 */
public class CityPickerActivity extends Activity {
	/**
	 * Filled in the same order as the names given to the adapter, which onItemClick relies on when
	 * it indexes by position.
	 */
	private final List<JSONObject> cities = new ArrayList<JSONObject>();
	private LocationService locationService;

	/**
	 * Handles a single fix: it unregisters itself and stops the shared service before saving, so
	 * no further fix reaches this finishing activity.
	 */
	private BDLocationListener currentListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			locationService.unregisterListener(this);
			locationService.stop();
			SharedPreferencesHelper.putString("location_latitude", String.valueOf(location.getLatitude()));
			SharedPreferencesHelper.putString("location_longitude", String.valueOf(location.getLongitude()));
			SharedPreferencesHelper.putString("location_city", location.getCity());
			setResult(2);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_picker);
		// The service is the one shared through App and is not created here, so this activity only
		// adds and removes its own listener.
		locationService = App.getInstance().locationService;

		findViewById(R.id.city_picker_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView current = (TextView) findViewById(R.id.city_picker_current);
		String locationCity = SharedPreferencesHelper.getString("location_city", "");
		// With no saved location city the plain label is shown; otherwise the label is formatted
		// with the city name.
		current.setText(locationCity.length() == 0 ? getString(R.string.location_current)
				: getString(R.string.location_current_city, locationCity));
		current.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationService.registerListener(currentListener);
				// start() either starts the client or, when it is already started, asks it for a
				// new fix.
				locationService.start();
			}
		});

		List<String> names = new ArrayList<String>();
		// A read or parse failure is only logged, so the screen still opens with an empty or
		// partial list.
		try {
			JSONArray array = new JSONArray(readCities());
			for (int i = 0; i < array.length(); i++) {
				cities.add(array.getJSONObject(i));
				names.add(array.getJSONObject(i).getString("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ListView listView = (ListView) findViewById(R.id.city_picker_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject city = cities.get(position);
				SharedPreferencesHelper.putString("city", city.optString("name"));
				// optDouble gives NaN for a missing key, which is then stored as the text "NaN".
				SharedPreferencesHelper.putString("latitude", String.valueOf(city.optDouble("lat")));
				SharedPreferencesHelper.putString("longitude", String.valueOf(city.optDouble("lng")));
				setResult(3);
				finish();
			}
		});
	}

	/**
	 * Copies the asset into memory in 4 KB chunks and decodes it as UTF-8; the stream is closed
	 * even when reading fails.
	 */
	private String readCities() throws Exception {
		InputStream in = getAssets().open("cities.json");
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	@Override
	protected void onDestroy() {
		// Covers leaving before a fix arrives; otherwise the shared service would still hold and
		// call this listener.
		locationService.unregisterListener(currentListener);
		super.onDestroy();
	}
}
