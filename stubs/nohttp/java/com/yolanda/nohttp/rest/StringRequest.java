/*
 * Small working replacement for NoHttp (com.yolanda.nohttp), not the real library:
 * a request whose answer is the body as text.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body, String charset) {
        Charset cs;
        try {
            cs = Charset.forName(charset == null ? "UTF-8" : charset);
        } catch (Exception e) {
            cs = Charset.forName("UTF-8");
        }
        return body == null ? "" : new String(body, cs);
    }
}
