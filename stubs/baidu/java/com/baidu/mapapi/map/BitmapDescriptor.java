/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * A marker image, by resource id.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
