package testsupport;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * Starts the server replacement (stubs/server) once for the test JVM, on the port that the build's
 * proxy setting names, waits for the app's requests to settle, and sends the tests' own requests to it.
 */
public final class Backend {
    /** The server's address as the app names it (the build's proxy setting leads it to the replacement). */
    public static final String BASE = "http://203.0.113.10:8090/easy/";
    private static StubServer server;
    private static RequestQueue watched;
    private static int inFlight;

    private Backend() {
    }

    /** Call it in the test (or @Before), before the screen sends its first request. */
    public static synchronized StubServer start() {
        watchQueue();
        if (server == null) {
            try {
                server = StubServer.start(Integer.getInteger("stub.port", 18090));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until no request of the app's queue is in flight and nothing is left to run. */
    public static void settle() {
        watchQueue();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (inFlight <= 0 && Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the requests of the app's one queue from queued to finished (after delivery on the main thread). */
    private static synchronized void watchQueue() {
        RequestQueue queue = MyVolleyStringRequest.getRequestQueue(RuntimeEnvironment.getApplication());
        if (queue == watched) {
            return;
        }
        watched = queue;
        inFlight = 0;
        queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                synchronized (Backend.class) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        inFlight++;
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        inFlight--;
                    }
                }
            }
        });
    }

    /**
     * Runs the step as with no network (the app's requests find no server: the proxy setting names a closed port),
     * lets its requests end, and is back online after; the step's result.
     */
    public static <T> T withoutNetwork(Supplier<T> step) {
        settle();
        System.setProperty("http.proxyPort", "1");
        try {
            T out = step.get();
            settle();
            return out;
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(Integer.getInteger("stub.port", 18090)));
        }
    }

    public static void withoutNetwork(Runnable step) {
        withoutNetwork(() -> {
            step.run();
            return null;
        });
    }

    /** The last SMS code that the server wrote to its log for this phone. */
    public static String smsCode(String phone) {
        List<String> log = start().log();
        for (int i = log.size() - 1; i >= 0; i--) {
            String line = log.get(i);
            if (line.contains(phone) && line.contains("SMS")) {
                return line.substring(line.lastIndexOf(' ') + 1).trim();
            }
        }
        return null;
    }

    /** One form POST through the app's request layer (MyVolleyStringRequest); its answer once all has settled. */
    public static String post(String path, HashMap<String, String> map) {
        start();
        // let what the app has in flight finish first
        settle();
        final String[] answer = new String[1];
        MyVolleyStringRequest.getRequestString(RuntimeEnvironment.getApplication(), BASE + path, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                answer[0] = s;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        settle();
        return answer[0];
    }

    /** The parameters of a post: name, value, name, value, ... */
    public static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * One request straight to the server (through the proxy setting), not through the app; its JSON reply.
     * The parameters (name, value, ...) are added to the query, encoded; path may hold a query of its own.
     */
    public static JsonObject call(String path, String... kv) {
        start();
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path + q).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
