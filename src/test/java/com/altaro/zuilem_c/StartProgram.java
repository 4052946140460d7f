/*
 * Runs the app end to end under Robolectric for inspection. It starts Backend and launches the
 * launcher activity, then follows each activity that the current one starts, printing the visible
 * texts of every screen and saving a screenshot of it. The walk ends when a screen starts nothing
 * and has no guide enter button to tap.
 */
package com.altaro.zuilem_c;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import testsupport.Backend;

/**
 * The README's start command: starts the server replacement, launches the manifest's launcher activity under
 * Robolectric, prints the texts that each screen shows and writes screenshots to target/.
 * A later run (prefs mShare/isFirst = "1") is started with -Dstart.later=true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Backend.start();
        // Boolean.getBoolean reads a system property, so only -Dstart.later=true marks the run as
        // a later one.
        if (Boolean.getBoolean("start.later")) {
            RuntimeEnvironment.getApplication().getSharedPreferences("mShare", 0).edit().putString("isFirst", "1").commit();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first activity that answers the MAIN/LAUNCHER intent in this package is taken as the
        // first screen.
        String launcher = found.get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                launch.setClassName(RuntimeEnvironment.getApplication(), launcher)).setup().get();
        // Every build is followed by Backend.settle before the screen is printed, since creating a
        // screen may send requests.
        Backend.settle();
        int screen = 1;
        while (true) {
            show(activity, screen++);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // A screen that started nothing and is not finishing may be the first-run guide, so
            // its enter button is tried once before the walk stops.
            if (next == null && !activity.isFinishing()) {
                View into = activity.findViewById(R.id.splashgo_into);
                if (into == null) {
                    break;
                }
                into.performClick();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // Each next screen is built from the very intent that was sent, so its extras reach
            // it.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Backend.settle();
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName() + " ==");
        System.out.println(texts);
        // 720×1280 px is the configured w360dp-h640dp at the xhdpi density of 2.
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Measuring and laying out the decor view at exactly that size lets draw paint a full
        // frame into the bitmap.
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files go to target/ under the working directory and are named by screen number and
        // activity, e.g. screen-3-MainActivity.png; mkdirs creates the folder when it is missing.
        File out = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view is skipped along with its whole subtree, and empty TextViews
        // add nothing, so only texts on screen are listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
