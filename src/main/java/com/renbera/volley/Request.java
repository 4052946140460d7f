package com.renbera.volley;

/**
 * Base of the project's requests. It is a request of Volley's own queue: the queue, the network
 * stack and the threads are Volley's, and answers reach {@link #deliverResponse(Object)} and the
 * error listener on the main thread.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

	public Request(int method, String url, final Response.ErrorListener listener) {
		super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				listener.onErrorResponse(error instanceof VolleyError ? (VolleyError) error
						: new VolleyError(error));
			}
		});
	}

	@Override
	protected final com.android.volley.Response<T> parseNetworkResponse(
			com.android.volley.NetworkResponse response) {
		Response<T> parsed = parseNetworkResponse(new NetworkResponse(response));
		if (parsed.isSuccess()) {
			return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
		}
		return com.android.volley.Response.error(parsed.error);
	}

	/** Turns the raw answer into the parsed result (called on a network thread). */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	@Override
	protected abstract void deliverResponse(T response);
}
