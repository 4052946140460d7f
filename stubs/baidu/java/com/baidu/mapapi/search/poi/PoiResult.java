/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * With no result both lists are empty; with a result it holds the places that the search found.
 * With a result it holds the places that the search found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> places = new ArrayList<PoiInfo>();

    public PoiResult(ERRORNO error) {
        super(error);
    }

    public PoiResult(List<PoiInfo> places) {
        super(ERRORNO.NO_ERROR);
        this.places.addAll(places);
    }

    public List<PoiInfo> getAllPoi() {
        return places;
    }

    public List<CityInfo> getSuggestCityList() {
        return new ArrayList<CityInfo>();
    }
}
