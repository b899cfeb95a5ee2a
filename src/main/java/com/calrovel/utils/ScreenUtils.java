/*
 * Reads screen measurements in pixels from the context's resources: the display height and the
 * system navigation bar height.
 */
package com.calrovel.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenH(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the system navigation bar in pixels, 0 where there is none. */
    public static int getNavigationBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, hence the id > 0
        // check.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
