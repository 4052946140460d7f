/*
 * Sends a request for an unknown token through getRequestStringVolley with request code 7. The
 * test's callback turns the server's JSON result into a CommonBean that carries the screen. The
 * helper then acts on that bean, and the test checks that the screen is finishing and that
 * LoginActivity was started from it.
 */
package com.renbera.http;

import android.app.Activity;

import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.bean.BaseBean;
import com.bean.CommonBean;
import com.renbera.utils.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A non-zero result (here the server's "-5" for an unknown token) closes the screen and opens LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class VolleyCallBackListenerTest {

    @Test
    public void nonZeroResultClosesScreenAndOpensLogin() {
        Backend.start();
        Backend.settle();
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 stays if the callback never runs, so the first assertion tells a missing call from a
        // wrong code.
        final int[] seenWhat = {-1};
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("token", "no-such-token");
        // The 7 is passed back unchanged as "what" to onResponseData, and the last argument is
        // left null.
        MyVolleyStringRequest.getRequestStringVolley(screen, 7,
                "http://203.0.113.10:8090/easy/app/ordinaryuser/getUserInfo", form,
                new VolleyCallBackListener<String>() {
                    @Override
                    public CommonBean onResponseData(int what, String response) {
                        seenWhat[0] = what;
                        CommonBean bean = new CommonBean();
                        // The result string is parsed to an int; the stub answers "-5" here. The
                        // bean also carries the screen, which the helper finishes before starting
                        // the login.
                        bean.result = Integer.parseInt(JSONUtils.parseJsonToBean(response, BaseBean.class).getResult());
                        bean.context = screen;
                        return bean;
                    }
                }, null);
        Backend.settle();

        assertEquals(7, seenWhat[0]);
        assertTrue(screen.isFinishing());
        // Robolectric records started intents on the Activity's shadow, so the next started one
        // names the target class.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
