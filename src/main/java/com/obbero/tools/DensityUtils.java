/*
 * Converts dp to whole pixels by passing straight through to DensityUtil.dip2px.
 */
package com.obbero.tools;

import android.content.Context;

import com.calrovel.utils.DensityUtil;

public class DensityUtils {
    public static int dp2px(Context ctx, float dp) {
        return DensityUtil.dip2px(ctx, dp);
    }
}
