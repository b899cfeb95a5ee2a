/*
 * Writes error and debug messages to the Android log under one shared tag; a null message is
 * logged as the text "null".
 */
package com.calrovel.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "wmb";

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
