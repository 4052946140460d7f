/*
 * Small working replacement for NoHttp (com.yolanda.nohttp), not the real library:
 * the HTTP methods a request can use.
 */
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
