/*
 * Keeps open screens in a static map from name to Activity, so any code can finish a screen by
 * name, ask whether it is still open, or close them all at once. Every map access holds the class
 * lock, and finishAll empties the map before it finishes anything.
 */
package com.calrovel.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.calrovel.wmb.MainApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one registry of open screens kept by name, so a later screen can close earlier ones
 * (e.g. the payment-success screen closes the detail, order and pay screens).
 * com.calrovel.utils.AppManager delegates here.
 */
public class AppManager {
    /**
     * LinkedHashMap keeps registration order, so finishAll finishes screens oldest first. Each
     * name holds one screen.
     */
    private static final Map<String, Activity> ACTIVITIES = new LinkedHashMap<>();

    /**
     * Registering a second screen under a name already in use replaces the earlier entry without
     * finishing it, so destoryActivity(name) then reaches only the newer screen.
     */
    public static synchronized void addDestoryActivity(Activity activity, String name) {
        ACTIVITIES.put(name, activity);
    }

    /** Finishes and forgets the screen registered under name; no-op for an unknown name. */
    public static synchronized void destoryActivity(String name) {
        Activity activity = ACTIVITIES.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Forgets a screen that went away by itself (called from BaseSwipeBackActivity.onDestroy). */
    static synchronized void remove(Activity activity) {
        ACTIVITIES.values().remove(activity);
    }

    /** True while a screen registered under name is open. */
    public static synchronized boolean isActivity(String name) {
        Activity activity = ACTIVITIES.get(name);
        return activity != null && !activity.isFinishing();
    }

    /** Closes every registered screen and brings cls to the top of the task. */
    public static void goActivity(Context ctx, Class<?> cls) {
        finishAll();
        // CLEAR_TOP with SINGLE_TOP reuses an instance of cls already in the task. It finishes the
        // screens above that instance and delivers the intent to its onNewIntent, instead of
        // stacking a second copy.
        Intent intent = new Intent(ctx, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** Closes every registered screen and ends the app's task. */
    public static void quitApp() {
        finishAll();
        MainApplication app = MainApplication.instance;
        if (app != null) {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
    }

    private static void finishAll() {
        ArrayList<Activity> open;
        // The map is copied and cleared under the lock, and the screens are finished outside it,
        // so the lock is never held while calling into the framework.
        synchronized (AppManager.class) {
            open = new ArrayList<>(ACTIVITIES.values());
            ACTIVITIES.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
