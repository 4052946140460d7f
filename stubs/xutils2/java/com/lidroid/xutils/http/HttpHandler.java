/*
 * Small working replacement for xUtils 2 (com.lidroid.xutils), not the real library.
 * The running request: sends it with java.net.HttpURLConnection on a background thread and
 * delivers RequestCallBack's onStart, onLoading and onSuccess/onFailure on the main thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Runs each request on the given executor and posts every callback to the main thread. It differs
 * from xUtils 2 in that it has no cancel state and sends no progress of its own.
 */
public class HttpHandler<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final int timeout;
    private final RequestCallBack<T> callback;
    private volatile boolean uploading = true;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout,
                       RequestCallBack<T> callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.timeout = timeout;
        this.callback = callback;
    }

    public void start(Executor executor) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /** Reports progress to the callback's onLoading on the main thread (forced or not). */
    public boolean updateProgress(final long total, final long current, boolean forceUpdateUI) {
        final boolean isUploading = uploading;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoading(total, current, isUploading);
                }
            }
        });
        // The result here is always true, and forceUpdateUI is ignored, so every call posts an
        // update. In xUtils 2 the result tells the caller whether to go on, and it is false once
        // the request is cancelled. Updates that are not forced are also rate-limited there.
        return true;
    }

    @SuppressWarnings("unchecked")
    private void execute() {
        HttpURLConnection conn = null;
        try {
            String target = url;
            String query = params == null ? "" : params.encodedQuery();
            String body = params == null ? "" : params.encodedBody();
            boolean post = method == HttpRequest.HttpMethod.POST;
            if (!post && body.length() > 0) {
                query = query.length() > 0 ? query + "&" + body : body;
            }
            if (query.length() > 0) {
                target += (target.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            // Nothing in execute calls updateProgress, so onLoading runs only when it is called
            // from outside. xUtils 2 reports upload and download progress itself.
            uploading = false;
            final int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            final String text = readAll(in);
            if (code >= 200 && code < 300) {
                deliverSuccess(new ResponseInfo<T>(code, (T) text));
            } else {
                deliverFailure(new HttpException(code, conn.getResponseMessage()), text);
            }
        } catch (Exception e) {
            deliverFailure(new HttpException(e), String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void deliverSuccess(final ResponseInfo<T> info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        });
    }

    private void deliverFailure(final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(error, msg);
                }
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bos.toString("UTF-8");
    }
}
