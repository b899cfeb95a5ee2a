/*
 * Forwards the network-state lookup to the net module's PrefUtils, passing the context and default
 * through unchanged.
 */
package com.calrovel.utils;

import android.content.Context;

/**
 * The same network state as com.calrovel.net.utils.PrefUtils, for the screens that import it from here.
 */
public class PrefUtils {
    public static int getNetState(Context ctx, int defValue) {
        return com.calrovel.net.utils.PrefUtils.getNetState(ctx, defValue);
    }
}
