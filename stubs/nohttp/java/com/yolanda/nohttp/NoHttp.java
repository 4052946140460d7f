/*
 * Small working replacement for NoHttp (com.yolanda.nohttp), not the real library.
 * Only the members this app calls: initialize, createStringRequest and newRequestQueue.
 * Requests are sent with java.net.HttpURLConnection (which follows the JVM proxy settings).
 */
package com.yolanda.nohttp;

import android.app.Application;
import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    private static Context sContext;

    public static void initialize(Application application) {
        sContext = application;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
