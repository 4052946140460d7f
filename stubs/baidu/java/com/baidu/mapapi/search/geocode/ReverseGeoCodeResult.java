/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * With no result, the address detail is an empty component (fields null), never null itself.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city;
        public String street;
    }

    private final AddressComponent addressDetail = new AddressComponent();

    public ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
