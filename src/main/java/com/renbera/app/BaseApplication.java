/*
 * Application base that keeps a static instance, set in onCreate, and two activity lists: one of
 * all registered activities and one of a group that remove_Activity finishes together. Both add
 * methods ignore null and duplicates.
 */
package com.renbera.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局类
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate runs, so globalContext and getInstance can only be used after that.
     */
    private static BaseApplication appInstance = null;
    private List<Activity> mActivityList = new ArrayList<Activity>();
    private List<Activity> mDelectActivityList = new ArrayList<Activity>();

    public static Context globalContext() {
        return getInstance().getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return appInstance;
    }

    public static void setAppInstance(BaseApplication application) {
        appInstance = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppInstance(this);
    }

    public void addActivity(Activity activity) {
        if (null != activity) {
            if (!mActivityList.contains(activity)) {
                mActivityList.add(activity);
            }
        }
    }

    /**
     * 将activity从集合中移除，尚未结束的activity会被结束
     *
     * @param activity
     */
    public boolean removActivity(Activity activity) {
        // Returns false when the activity was never added, leaving it running.
        if (mActivityList.contains(activity)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
            mActivityList.remove(activity);
            return true;
        } else
            return false;
    }

    /**
     * 将activity按order将activity放入集合
     */
    public void add_Activity(Activity activity) {

        if (null != activity) {
            if (!mDelectActivityList.contains(activity)) {
                mDelectActivityList.add(activity);
            }
        }
    }

    /**
     * 将集合里的activity按照order一级级删除activity
     */
    public void remove_Activity() {
        // Finishes every grouped activity in insertion order and then empties the group; the main
        // list is left unchanged.
        for (int i = 0; i < mDelectActivityList.size(); i++) {
            mDelectActivityList.get(i).finish();
        }
        mDelectActivityList.clear();
    }

    /**
     * 结束集合中所有的activity
     */
    public void clearAllActivity() {
        for (int i = 0; i < mActivityList.size(); i++) {
            mActivityList.get(i).finish();
        }
        mActivityList.clear();
    }
}
