/*
 * Each call builds a new ShareData, and all of them read the same preferences file.
 */
package com.calrovel.base.sharepreference;

import com.calrovel.wmb.MainApplication;

/**
 * The login session of the app, kept in SharedPreferences.
 */
public class Share {
    public static ShareData get() {
        return new ShareData(MainApplication.Companion.getInstance());
    }
}
