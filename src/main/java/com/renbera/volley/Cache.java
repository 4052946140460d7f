package com.renbera.volley;

/**
 * The project's name for Volley's cache: its {@code Entry} is Volley's own, so the cache
 * metadata that HttpHeaderParser reads goes straight to the real RequestQueue's cache.
 */
public interface Cache extends com.android.volley.Cache {
}
