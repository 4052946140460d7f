package testsupport;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.renbera.http.MyVolleyStringRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the server replacement (stubs/server) once for the test JVM, on the port that the build's
 * proxy setting names, and waits for the app's requests to settle.
 */
public final class Backend {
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
}
