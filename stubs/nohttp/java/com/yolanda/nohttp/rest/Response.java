/*
 * Small working replacement for NoHttp (com.yolanda.nohttp), not the real library:
 * the answer to a request.
 */
package com.yolanda.nohttp.rest;

public interface Response<T> {

    /** The parsed body; for a failed string request, the error text or body (never throws). */
    T get();
}
