package com.renbera.volley;

/**
 * The raw answer of the network stack (status, body bytes, headers), as handed to
 * {@link Request#parseNetworkResponse(NetworkResponse)}.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

	public NetworkResponse(com.android.volley.NetworkResponse response) {
		super(response.statusCode, response.data, response.headers, response.notModified,
				response.networkTimeMs);
	}
}
