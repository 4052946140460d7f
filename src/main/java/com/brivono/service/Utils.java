/*
 * Sends a coordinate pair as a POST request to a geocoding endpoint and, when the reply parses
 * into a CityCoderBean with a result and an address component, saves that component's adcode in
 * shared preferences. A single static RequestQueue, created on the first call, carries the
 * requests. The reply arrives later through the listener, so getCityCoder returns before anything
 * is stored. The class also exposes coordinate-type name constants and a float array.
 */
package com.brivono.service;

import android.content.Context;

import com.bean.CityCoderBean;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

public class Utils {
	
	
	
	public static final String CoorType_GCJ02 = "gcj02";
	public static final String CoorType_BD09LL = "bd09ll";
	public static final String CoorType_BD09MC = "bd09";
	public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };
	private static RequestQueue requestQueue;
	
	public static void  getCityCoder(Context mContext,double lat,double longit){
		
		   
	// A one-element array lets the anonymous listener assign the parsed bean, since a local
	// captured by an inner class must be effectively final.
	final CityCoderBean[] mCityCoderBean = { null };
	
	// Reverse geocoding request; the resulting adcode is stored as "cityCoder"
	final  Request<String> request = NoHttp.createStringRequest("http://api.map.baidu.com/geocoder/v2/", RequestMethod.POST);
	    
	request.add("ak", "YOUR_BAIDU_MAP_AK");
    request.add("callback", "renderReverse");
    // Latitude comes first, then longitude, joined by a comma: 39.9 and 116.4 give "39.9,116.4".
    request.add("location", lat+","+longit);
    request.add("output", "json");
    request.add("pois", "0");

	// One queue for all calls: each new queue starts dispatcher threads of its own that never stop
	if (requestQueue == null) {
		requestQueue = NoHttp.newRequestQueue();
	}
				
	// The 0 is the what code passed back to every callback; onFailed is empty, so a failed request
	// leaves any stored cityCoder unchanged.
	requestQueue.add(0,request,new OnResponseListener<String>() {
	
    @Override
    public void onStart(int what) {
    	

    }

    @Override
    public void onSucceed(int what,Response<String> response) {
    	System.out.println("请求成功++++++city coder:"+response.get());
    	mCityCoderBean[0] = JSONUtils.parseJsonToBean(response.get(), CityCoderBean.class);
    	// Each level is checked for null; if any is missing nothing is written and the previous
    	// value, if one exists, is kept.
    	if(mCityCoderBean[0]!=null&&mCityCoderBean[0].getResult()!=null&&mCityCoderBean[0].getResult().getAddressComponent()!=null) {
            String cityCoder = mCityCoderBean[0].getResult().getAddressComponent().getAdcode();
            SharedPreferencesHelper.putString("cityCoder",cityCoder);
    	}
    	
    }

   
	@Override
	public void onFailed(int what, Response<String> response) {
		
	}

	@Override
	public void onFinish(int what) {
		
	}

	});
		
   }
	
}
