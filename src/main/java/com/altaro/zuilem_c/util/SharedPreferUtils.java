/*
 * Reads and writes session values through SharedPreferencesHelper and resolves the user's area
 * code from coordinates. getCityCoder sends a reverse-geocoding request to the Baidu Map geocoder
 * API on a NoHttp queue. On success it parses the JSON into CityCoderBean and stores the adcode
 * under the same key that getAreaCode reads. Later calls to getAreaCode then return the looked-up
 * value instead of its default.
 */
package com.altaro.zuilem_c.util;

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

public class SharedPreferUtils {

    //Key of token
    private static final String _TOKEN = "TOKEN";

    //Key of area code
    private static final String _AREA_CODE = "cityCoder";

    //Key of phone
    private static final String _PHONE = "PHONE";

    /**
     * Returns null when no token has been stored.
     */
    public static String getToken() {
        return SharedPreferencesHelper.getString(_TOKEN, null);
    }

    public static String getAreaCode() {
        // Falls back to a fixed default code until a successful lookup in getCityCoder stores one.
        return SharedPreferencesHelper.getString(_AREA_CODE, "340111");
    }

    public static void setToken(String token) {
        SharedPreferencesHelper.putString(_TOKEN, token);
    }

    public static void setPhone(String phone){
        SharedPreferencesHelper.putString(_PHONE, phone);
    }

    /**
     * Both address getters return an empty string rather than null when nothing is stored under
     * their keys.
     */
    public static String getAddressName() {
        return SharedPreferencesHelper.getString("address_name", "");
    }

    public static String getAddressAddress() {
        return SharedPreferencesHelper.getString("address_address", "");
    }


    /**
     * Returns at once; the result arrives asynchronously and is written to preferences rather than
     * returned to the caller.
     */
    public static void getCityCoder(Context context, double latitude, double longitude) {
        String url ="http://api.map.baidu.com/geocoder/v2/";
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        mRequest.add("ak", "YOUR_BAIDU_MAP_AK");
        mRequest.add("callback", "renderReverse");
        // Latitude comes first, joined to longitude by a comma: 31.8 and 117.2 become
        // "31.8,117.2".
        mRequest.add("location", latitude + "," + longitude);
        mRequest.add("output", "json");
        mRequest.add("pois", "0");
        // Each call creates a new request queue rather than sharing one.
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        // The 0 is the "what" value handed back to every callback below.
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                System.out.println("请求成功++++++city coder:" + response.get());
                CityCoderBean jsonBean = JSONUtils.parseJsonToBean(response.get(), CityCoderBean.class);
                // Each level is null-checked, so a malformed or error response leaves the stored
                // area code unchanged.
                if (jsonBean != null && jsonBean.getResult() != null
                        && jsonBean.getResult().getAddressComponent() != null) {
                    String cityCoder = jsonBean.getResult().getAddressComponent().getAdcode();
                    // The literal key "cityCoder" equals _AREA_CODE, which is how getAreaCode sees
                    // this value.
                    SharedPreferencesHelper.putString("cityCoder", cityCoder);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure is only printed; the previously stored or default area code stays in
                // effect.
                System.out.println("请求失败++++++" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


}
