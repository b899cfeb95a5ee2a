/*
 * Each getInstance call builds a new wrapper over the private preferences file named cache. The
 * file is opened through MainApplication.instance, which must already be set.
 */
package com.obbero.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrovel.wmb.MainApplication;

/** A small key/value cache in SharedPreferences (e.g. the user's grade name after login). */
public class ShareUtils {
    private final SharedPreferences prefs;

    private ShareUtils(Context ctx) {
        prefs = ctx.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static ShareUtils getInstance() {
        return new ShareUtils(MainApplication.instance);
    }

    public void setCache(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        prefs.edit().putString(key, value).apply();
    }
}
