package com.brivono.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务: the app's one Baidu LocationClient (App creates it), set up for a single fix with the
 * city name, in the map's coordinates (bd09ll).
 */
public class LocationService {
	private final LocationClient client;

	public LocationService(Context locationContext) {
		client = new LocationClient(locationContext);
		client.setLocOption(getDefaultLocationClientOption());
	}

	private LocationClientOption getDefaultLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType(Utils.CoorType_BD09LL);
		option.setScanSpan(0);// 0: 只定位一次
		option.setIsNeedAddress(true);// 需要城市名
		option.setOpenGps(true);
		return option;
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	public void start() {
		if (!client.isStarted()) {
			client.start();
		} else {
			client.requestLocation();
		}
	}

	public void stop() {
		client.stop();
	}
}
