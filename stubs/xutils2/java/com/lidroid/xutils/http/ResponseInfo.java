/*
 * Small working replacement for xUtils 2 (com.lidroid.xutils), not the real library.
 * A successful answer: the status code and the body.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
