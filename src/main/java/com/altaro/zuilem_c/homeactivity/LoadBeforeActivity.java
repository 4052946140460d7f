/*
 * Runs at launch: starts the shared Baidu location service, waits for one result, stores a usable
 * fix in shared preferences, then opens MainActivity and finishes. The next screen opens whether
 * or not a fix was obtained, so readers of the stored keys may find older or missing values.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.ReceiverActionUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.brivono.service.LocationService;
import com.brivono.service.Utils;
import com.renbera.app.App;
import com.renbera.utils.SharedPreferencesHelper;

/**
 * 启动加载页: 定位 (城市、经纬度、地区码 cityCoder), 然后进入主页面
 */
public class LoadBeforeActivity extends BaseActivity {
	private LocationService locationService;

	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Detaching and stopping on the first callback keeps a later update from starting
			// MainActivity a second time.
			locationService.unregisterListener(this);
			locationService.stop();
			// A null location is mapped to type 0, so getLocType is never called on null.
			int type = location == null ? 0 : location.getLocType();
			if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
					|| type == BDLocation.TypeOffLineLocation) {
				saveLocation(location);
			}
			startActivity(new Intent(LoadBeforeActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_before);
		locationService = App.getInstance().locationService;
		locationService.registerListener(mListener);
		locationService.start();
	}

	/** 保存定位结果; 地区码由逆地理编码得到 (失败时保留原值, 默认 340111) */
	private void saveLocation(BDLocation location) {
		String latitude = String.valueOf(location.getLatitude());
		String longitude = String.valueOf(location.getLongitude());
		SharedPreferencesHelper.putString("location_latitude", latitude);
		SharedPreferencesHelper.putString("location_longitude", longitude);
		SharedPreferencesHelper.putString("location_city", location.getCity());
		// The city and coordinates are each written under two key names, a location_ one and a
		// plain one, so both sets hold the same values after each fix.
		SharedPreferencesHelper.putString("city", location.getCity());
		SharedPreferencesHelper.putString("latitude", latitude);
		SharedPreferencesHelper.putString("longitude", longitude);
		Utils.getCityCoder(getApplicationContext(), location.getLatitude(), location.getLongitude());
		// Tells receivers that the stored location has changed.
		sendBroadcast(new Intent(ReceiverActionUtils.UPDATE_LOCATION_ACTION));
	}

	@Override
	protected void onDestroy() {
		// Unregistering again covers leaving before any result, when the listener has not removed
		// itself.
		locationService.unregisterListener(mListener);
		super.onDestroy();
	}
}
