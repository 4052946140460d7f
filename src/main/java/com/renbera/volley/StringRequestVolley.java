/*
 * A Volley request that decodes the body as a string and hands it to a CallBackListener together
 * with an int tag. The tag lets one listener tell several requests apart. parseNetworkResponse
 * runs first and turns bytes into text with cache metadata; deliverResponse then passes that text
 * and the tag to the listener.
 */
package com.renbera.volley;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class StringRequestVolley extends Request<String> {

	private final Response.CallBackListener<String> mListener;

	/**
	 * Stays 0 for the constructors that take no what argument.
	 */
	private int what;
	private Context context;

	public StringRequestVolley(int method, String url, Response.CallBackListener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}
	
	public StringRequestVolley(Context context,int method, int what, String url, Response.CallBackListener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.what = what;
		mListener = listener;
		this.context = context;
	}

	public StringRequestVolley(String url, Response.CallBackListener<String> listener, Response.ErrorListener errorListener) {
		// Defaults the method to GET.
		this(Method.GET, url, listener, errorListener);
	}

	public StringRequestVolley(int method, int what, String url, Response.CallBackListener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.what = what;
		mListener = listener;
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(what, response);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header; if Java does not know that name, the
			// body is decoded with the platform default instead.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// Cache headers are parsed from the same response, so the string can be stored and served
		// under normal cache rules.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
