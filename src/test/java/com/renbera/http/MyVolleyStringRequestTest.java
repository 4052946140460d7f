/*
 * Runs one form POST through the app's Volley helper against the stub server and checks three
 * things: the answer arrives, the listener runs on the main looper, and the server's request log
 * shows the form fields.
 */
package com.renbera.http;

import android.os.Looper;

import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** getRequestString sends its map as a form POST (null values left out) and answers on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MyVolleyStringRequestTest {

    @Test
    public void formReachesServerAndAnswerComesOnMainThread() {
        // start() registers the request counter on the app's queue before anything is sent, and
        // settle() drains whatever is already in flight.
        Backend.start();
        Backend.settle();
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("token", "t-1");
        form.put("content", "酒很好 & 送得快");
        // A null value, which the check at the end expects to be absent from the posted form.
        form.put("phone", null);
        // One-element arrays let the anonymous listeners write results that the test method then
        // reads.
        final String[] answer = {null};
        final boolean[] onMain = {false};
        MyVolleyStringRequest.getRequestString(RuntimeEnvironment.getApplication(),
                "http://203.0.113.10:8090/easy/app/ordinaryuser/addFeedBack", form,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error fails the test; if the exception were swallowed, answer stays
                        // null and the assertNotNull after settling fails instead.
                        throw new AssertionError(error.toString());
                    }
                });
        // Returns once the queue's counter is back to zero and the main looper has been idle three
        // times in a row, so delivery has happened.
        Backend.settle();

        assertNotNull(answer[0]);
        assertTrue(onMain[0]);
        String line = null;
        List<String> log = Backend.start().log();
        // Keeps the last matching line, which is the newest POST to that path.
        for (String l : log) {
            if (l.startsWith("POST 203.0.113.10/easy/app/ordinaryuser/addFeedBack")) {
                line = l;
            }
        }
        assertNotNull(line);
        assertTrue(line, line.contains("token=t-1"));
        // The value holds non-ASCII text and an ampersand; it matches whole only if the body is
        // encoded and decoded consistently.
        assertTrue(line, line.contains("content=酒很好 & 送得快"));
        assertFalse(line, line.contains("phone"));
    }
}
