package com.altaro.zuilem_c.homeactivity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.altaro.zuilem_c.MainActivity;
import com.quarevex.FragmentMain;

import org.robolectric.Robolectric;

import testsupport.Backend;

/** Starts the program's MainActivity and returns its Home tab once the feed has loaded. */
public final class HomeTab {
    public final MainActivity main;
    public final View view;

    private HomeTab(MainActivity main, View view) {
        this.main = main;
        this.view = view;
    }

    public static HomeTab open() {
        Backend.start();
        // watch the app's request queue before the first request
        Backend.settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMain) {
                return new HomeTab(main, f.getView());
            }
        }
        throw new AssertionError("Home (FragmentMain) is not MainActivity's first tab");
    }

    /** Taps the icon of the Home shortcut at position (0 jokes, 1 activities, 2 points mall, 3 culture). */
    public void tapShortcut(int position) {
        android.widget.GridView grid = (android.widget.GridView) view.findViewById(com.altaro.zuilem_c.R.id.gv_home_shortcut);
        grid.getChildAt(position).findViewById(com.altaro.zuilem_c.R.id.iv_pay).performClick();
    }
}
