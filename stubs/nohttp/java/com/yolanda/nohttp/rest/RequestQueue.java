/*
 * Small working replacement for NoHttp (com.yolanda.nohttp), not the real library:
 * runs each added request on a background thread with HttpURLConnection and delivers
 * onStart, onSucceed/onFailed and onFinish on the main thread (Handler on the main Looper).
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final int TIMEOUT_MS = 10000;

    /**
     * Each added request runs at once on a pooled daemon thread, with no limit on how many run
     * together, unlike NoHttp, whose default queue runs only a fixed small number of requests in
     * parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "nohttp-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final SimpleResponse<T> response = execute(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.isSucceed()) {
                                listener.onSucceed(what, response);
                            } else {
                                listener.onFailed(what, response);
                            }
                        } finally {
                            listener.onFinish(what);
                        }
                    }
                });
            }
        });
    }

    private static <T> SimpleResponse<T> execute(Request<T> request) {
        HttpURLConnection conn = null;
        try {
            String params = request.encodedParams();
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            String url = request.url();
            if (!post && params.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] body = params.getBytes("UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = readAll(in);
            T result = request.parseResponse(bytes, charsetOf(conn.getContentType()));
            // Any status outside 200 to 299, even with a readable 4xx or 5xx body, goes to
            // onFailed here; in NoHttp a response counts as succeeded whenever no exception was
            // thrown, so such statuses reach onSucceed.
            return new SimpleResponse<T>(result, code >= 200 && code < 300);
        } catch (Exception e) {
            T result = null;
            try {
                result = request.parseResponse(String.valueOf(e).getBytes("UTF-8"), "UTF-8");
            } catch (Exception ignored) {
            }
            return new SimpleResponse<T>(result, false);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (in == null) {
            return bos.toByteArray();
        }
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static class SimpleResponse<T> implements Response<T> {
        private final T result;
        private final boolean succeed;

        SimpleResponse(T result, boolean succeed) {
            this.result = result;
            this.succeed = succeed;
        }

        @Override
        public T get() {
            return result;
        }

        boolean isSucceed() {
            return succeed;
        }
    }
}
