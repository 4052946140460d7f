/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * A city suggested by a search.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
