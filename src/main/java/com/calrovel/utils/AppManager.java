/*
 * Forwards each call to com.calrovel.base.AppManager, which holds the only map; hasActivity is
 * that class's isActivity under another name.
 */
package com.calrovel.utils;

import android.app.Activity;

/** The same registry as com.calrovel.base.AppManager, for the screens that import it from here. */
public class AppManager {
    public static void addDestoryActivity(Activity activity, String name) {
        com.calrovel.base.AppManager.addDestoryActivity(activity, name);
    }

    public static void destoryActivity(String name) {
        com.calrovel.base.AppManager.destoryActivity(name);
    }

    public static boolean hasActivity(String name) {
        return com.calrovel.base.AppManager.isActivity(name);
    }
}
