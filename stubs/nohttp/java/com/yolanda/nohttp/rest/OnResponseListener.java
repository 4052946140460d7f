/*
 * Small working replacement for NoHttp (com.yolanda.nohttp), not the real library:
 * callbacks of a queued request, all delivered on the main thread.
 */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
