package com.renbera.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.renbera.volley.Response;
import com.renbera.volley.StringRequestVolley;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP requests. All go through one Volley queue, made on the application context the
 * first time it is needed; answers and errors arrive on the main thread.
 */
public class MyVolleyStringRequest {

	private static final int POST = com.android.volley.Request.Method.POST;
	private static final int GET = com.android.volley.Request.Method.GET;
	/** Each request is tried once, for up to 15 s: a POST that changes data (an order, a payment) is never sent twice. */
	private static final int TIMEOUT_MS = 15000;

	private static RequestQueue queue;

	/** The app's one queue (made on first use); tests wait on it. */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (queue == null) {
			// what Volley.newRequestQueue builds, without its branch for the old Apache client
			File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
			queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
			queue.start();
		}
		return queue;
	}

	/** POSTs the map as a form (entries with a null value are left out); the answer goes to listener. */
	public static void getRequestString(Context context, String url, HashMap<String, String> params,
			final Response.Listener<String> listener, Response.ErrorListener errorListener) {
		getRequestStringVolley(context, 0, url, params, new Response.CallBackListener<String>() {
			@Override
			public void onResponse(int what, String response) {
				listener.onResponse(response);
			}
		}, errorListener);
	}

	/** The same form POST, answering through listener with the given what. */
	public static void getRequestStringVolley(Context context, int what, String url,
			HashMap<String, String> params, Response.CallBackListener<String> listener,
			Response.ErrorListener errorListener) {
		final Map<String, String> form = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					form.put(e.getKey(), e.getValue());
				}
			}
		}
		add(context, new StringRequestVolley(context, POST, what, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}
		});
	}

	/** GET of url (its parameters are in the query string). */
	public static void getGet(Context context, String url, final Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		add(context, new StringRequestVolley(context, GET, 0, url, new Response.CallBackListener<String>() {
			@Override
			public void onResponse(int what, String response) {
				listener.onResponse(response);
			}
		}, errorListener));
	}

	private static void add(Context context, StringRequestVolley request) {
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
		getRequestQueue(context).add(request);
	}

	/** MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
