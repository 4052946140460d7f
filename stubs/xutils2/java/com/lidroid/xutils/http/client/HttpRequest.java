/*
 * Small working replacement for xUtils 2 (com.lidroid.xutils), not the real library.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
