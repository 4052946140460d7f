/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * A reported position: the one the system property "stub.location" ("lat,lng,city") gives,
 * or Hefei (31.8206,117.2272,合肥市) by default. See LocationClient.
 */
package com.baidu.location;

public class BDLocation {

    /** Result codes of getLocType(), as in the real SDK. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String time;

    public BDLocation(double latitude, double longitude, String city, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return 30f;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return city;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getTime() {
        return time;
    }
}
