/*
 * Stores one int under netState in the private preferences file config.
 */
package com.calrovel.net.utils;

import android.content.Context;

/**
 * The network state that every request checks before it is sent: 0 no network, otherwise the
 * connected network's type + 1. MainApplication keeps it up to date.
 */
public class PrefUtils {
    private static final String FILE = "config";
    private static final String NET_STATE = "netState";

    public static int getNetState(Context ctx, int defValue) {
        // defValue comes back when no state was ever saved.
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(NET_STATE, defValue);
    }

    public static void setNetState(Context ctx, int state) {
        // apply writes in the background, but readers in this process see the new value at once.
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(NET_STATE, state).apply();
    }
}
