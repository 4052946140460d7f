/*
 * Tests LoadBeforeActivity's location step. The first test sets a location through the
 * stub.location system property and marks the run as a later one in the mShare preferences, so
 * SplashActivity starts LoadBeforeActivity. It then waits for the area code to change and checks
 * the city, coordinates, area code and the location-update broadcast. The second test points
 * http.proxyPort at a local HttpServer that answers every request with a JSON body carrying no
 * area code, and checks that the default area code and city remain. idleUntil polls the main
 * looper because answers arrive from another thread, and assertOpensMain checks that each run ends
 * in MainActivity with LoadBeforeActivity finishing.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Looper;

import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.SplashActivity;
import com.altaro.zuilem_c.util.ReceiverActionUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A later start locates the user (city, coordinates, area code) before Home; the area-code fallback. */
@RunWith(RobolectricTestRunner.class)
public class LoadBeforeActivityTest {

    @After
    public void clearLocation() {
        // The location property is cleared after each test so it cannot leak into the next one.
        System.clearProperty("stub.location");
    }

    /** Runs the main looper until the condition holds (answers of NoHttp come from its own thread). */
    private static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms allow about five seconds before giving up with false.
        for (int i = 0; i < 250; i++) {
            // Idling first runs any answer already posted to the main thread, before the condition
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // Sleeping between idles gives the background thread time to post its answer.
            Thread.sleep(20);
        }
        return false;
    }

    private static void assertOpensMain(LoadBeforeActivity load) {
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // LoadBeforeActivity must finish itself after starting MainActivity.
        assertTrue(load.isFinishing());
    }

    /** Splash (later run) → LoadBefore stores the located city and the geocoder's area code → MainActivity. */
    @Test
    public void laterRunStoresCityAndAreaCode() throws Exception {
        Backend.start();
        // The value is latitude,longitude,city, and the same three values are expected in the
        // preferences below.
        System.setProperty("stub.location", "32.0572,118.7965,南京市");
        // isFirst set to "1" makes Splash start LoadBeforeActivity as a later run; the intent it
        // starts is used to build the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("mShare", 0).edit().putString("isFirst", "1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        LoadBeforeActivity load = Robolectric.buildActivity(LoadBeforeActivity.class, intent).setup().get();

        // The wait lasts until the area code leaves its default 340111, which shows the geocoder's
        // answer was stored. It fails if idleUntil runs out of rounds.
        assertTrue(idleUntil(() -> !"340111".equals(SharedPreferUtils.getAreaCode())));
        assertEquals("320102", SharedPreferUtils.getAreaCode());
        assertEquals("南京市", SharedPreferencesHelper.getString("location_city", null));
        assertEquals("32.0572", SharedPreferencesHelper.getString("location_latitude", null));
        assertEquals("118.7965", SharedPreferencesHelper.getString("location_longitude", null));
        // The city is stored under two keys, location_city and city.
        assertEquals("南京市", SharedPreferencesHelper.getString("city", null));
        boolean told = false;
        // Any broadcast with UPDATE_LOCATION_ACTION counts; the loop ORs over every intent the
        // application sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= ReceiverActionUtils.UPDATE_LOCATION_ACTION.equals(sent.getAction());
        }
        assertTrue(told);
        assertOpensMain(load);
    }

    /** When the geocoder answers without an area code, the area code stays the default 340111. */
    @Test
    public void geocoderWithoutAdcodeLeavesDefaultAreaCode() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer geocoder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        geocoder.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The answer carries no area code field, so the app must keep its default.
                byte[] body = "{\"status\":1,\"message\":\"Internal Service Error:无相关结果\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                // The counter is bumped after the response is sent, so asked > 0 means a request
                // reached this server and got its answer.
                asked.incrementAndGet();
            }
        });
        geocoder.start();
        // The old proxy port is saved so the finally block can restore or clear it.
        String proxyPort = System.getProperty("http.proxyPort");
        // http.proxyPort points at the local server's port for the length of the try block.
        System.setProperty("http.proxyPort", String.valueOf(geocoder.getAddress().getPort()));
        try {
            LoadBeforeActivity load = Robolectric.buildActivity(LoadBeforeActivity.class).setup().get();
            assertTrue(idleUntil(() -> asked.get() > 0));
            // the answer reaches the app on the main thread a moment after the server has sent it
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The area code is still the default 340111, because the answer held no area code.
            assertEquals("340111", SharedPreferUtils.getAreaCode());
            assertEquals("合肥市", SharedPreferencesHelper.getString("location_city", null));
            assertOpensMain(load);
        } finally {
            if (proxyPort != null) {
                System.setProperty("http.proxyPort", proxyPort);
            } else {
                System.clearProperty("http.proxyPort");
            }
            // Stopping with no delay frees the port at once, even when an assertion has failed.
            geocoder.stop(0);
        }
    }
}
