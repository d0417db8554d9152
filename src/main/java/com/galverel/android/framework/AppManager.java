/*
 * A process-wide singleton that collects activities in a stack as they register through
 * addActivity. AppExit finishes those still running, empties the stack and then kills the process.
 */
package com.galverel.android.framework;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the started activities so that the app can close them all at exit.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * Synchronized so two threads calling it first at the same time cannot create two instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Finishes every kept activity and ends the process. */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
