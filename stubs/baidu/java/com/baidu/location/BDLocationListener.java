/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * Receives the positions a LocationClient reports, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
