package com.renbera.volley;

import java.util.Map;

/** Reads charset and cache headers of a response (Volley's parser does the work). */
public class HttpHeaderParser {

	/**
	 * The charset of the Content-Type header; UTF-8 when the header names none (the server
	 * answers JSON, whose default encoding is UTF-8).
	 */
	public static String parseCharset(Map<String, String> headers) {
		return com.android.volley.toolbox.HttpHeaderParser.parseCharset(headers, "UTF-8");
	}

	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		return com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
	}
}
