/*
 * Formats epoch milliseconds into text in the default locale and time zone.
 */
package com.calrovel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Formats epoch milliseconds with pattern; "" for no time. */
    public static String transferLongToDate(String pattern, Long millis) {
        if (millis == null) {
            return "";
        }
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
