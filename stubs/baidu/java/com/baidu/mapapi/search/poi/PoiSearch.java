/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * It has no map data: a search in a city answers, on the main thread, one place named by the
 * keyword, in that city, at the position that the location stand-in reports (system property
 * "stub.location"); an empty keyword finds nothing (RESULT_NOT_FOUND). After destroy() nothing
 * is delivered.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (option.keyword == null || option.keyword.trim().length() == 0) {
                    listener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
                    return;
                }
                BDLocation here = LocationClient.configuredLocation();
                PoiInfo place = new PoiInfo();
                place.name = option.keyword.trim();
                place.city = option.city;
                place.address = (option.city == null ? "" : option.city) + place.name;
                place.location = new LatLng(here.getLatitude(), here.getLongitude());
                listener.onGetPoiResult(new PoiResult(Collections.singletonList(place)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
