package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/**
 * Steps shared by the account and Me tests: typing, clicking, toasts, started activities and dialogs
 * (users and requests: testsupport.Accounts and testsupport.Backend).
 */
public final class AccountSteps {
    /** seed user with two red pockets, an address and coupons */
    public static final String DEMO = "13800000000";

    private AccountSteps() {
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view and waits for the answers. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Backend.settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Starts the activity that a screen asked for, the way Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, intent).setup().get();
        Backend.settle();
        return a;
    }

    public static Dialog dialog() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
