/*
 * Remembers only the last click across all views, so a click on another view in between resets the
 * check.
 */
package com.calrovel.utils;

import android.os.SystemClock;
import android.view.View;

/** Swallows a second click on the same view within the given interval. */
public class ClickedUtils {
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    /** True when v was already clicked less than intervalMs ago: the caller ignores this click. */
    public static synchronized boolean isRepeatedlyClick(View v, long intervalMs) {
        int id = v == null ? View.NO_ID : v.getId();
        long now = SystemClock.elapsedRealtime();
        // The time is not updated on a repeat. With an interval of 1000 ms, clicks at 5000, 5600
        // and 6100 give false, true and false.
        if (id == lastViewId && now - lastClickTime < intervalMs) {
            return true;
        }
        lastViewId = id;
        lastClickTime = now;
        return false;
    }
}
