/*
 * Checks the xUtils-based helper end to end against the stub server. It covers a GET and a POST
 * with body parameters, then loads an image into an ImageView and clears the cache. These requests
 * do not pass through the Volley queue that Backend.settle counts, so the test polls the main
 * looper itself until a callback has stored an answer or ten seconds pass.
 */
package com.renbera.http;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The xUtils 2 helper: its GET, its POST with parameters, its image load and its cache clearing. */
@RunWith(RobolectricTestRunner.class)
public class MyXhttpUtilsRequestTest {
    /**
     * Same address as Backend.BASE, which the build's proxy setting sends to the stub server.
     */
    private static final String BASE = "http://203.0.113.10:8090/easy/";

    /**
     * Idles the main looper on each pass so that callbacks posted there can run. Returns the first
     * answer, or null on timeout, in which case the caller's contains() throws.
     */
    private static String await(List<String> answers) {
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Gives the request's worker threads a chance to run between passes.
            Thread.yield();
        }
        return answers.isEmpty() ? null : answers.get(0);
    }

    /**
     * Success and failure each add exactly one entry, so await ends either way. The "failed: "
     * prefix makes the later contains check fail.
     */
    private static RequestCallBack<String> collect(final List<String> answers) {
        return new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                answers.add(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                answers.add("failed: " + msg);
            }
        };
    }

    @Test
    public void getPostAndImageReachTheServer() {
        Backend.start();
        List<String> got = new ArrayList<>();
        MyXhttpUtilsRequest.getInstance().getGetResult(BASE + "app/ordinaryuser/getTel?type=1", collect(got));
        assertTrue(await(got).contains("\"result\":\"0\""));

        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", "13800000000");
        // The password is sent as an MD5 hash, as the login screen does.
        params.addBodyParameter("password", MyVolleyStringRequest.getMD5("123456"));
        List<String> posted = new ArrayList<>();
        MyXhttpUtilsRequest.getPostResult(BASE + "app/ordinaryuser/applogin", params, collect(posted));
        assertTrue(await(posted).contains("\"token\""));

        // getBitmapxhttp takes an Activity, so a started one is built to serve as its context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        MyXhttpUtilsRequest.getInstance().getBitmapxhttp(activity, image, BASE + "upload/p/1001.jpg");
        long end = System.currentTimeMillis() + 10000;
        // Loops until the view holds a BitmapDrawable, i.e. the downloaded image has been set.
        while (!(image.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        MyXhttpUtilsRequest.getInstance().delCache();
        // Zero keys in Universal Image Loader's memory cache shows that delCache removed the image
        // just loaded.
        assertEquals(0, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().keys().size());
    }
}
