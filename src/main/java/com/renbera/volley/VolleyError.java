package com.renbera.volley;

/** A failed request: network failure, timeout, or an HTTP error status. */
public class VolleyError extends com.android.volley.VolleyError {

	/** Wraps an error of Volley's queue, keeping its message and cause. */
	public VolleyError(com.android.volley.VolleyError error) {
		super(error.getMessage() != null ? error.getMessage() : error.toString(), error);
	}
}
