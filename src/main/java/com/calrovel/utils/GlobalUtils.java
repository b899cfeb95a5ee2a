/*
 * The fields are static, so every screen reads and writes the same values until the process ends.
 */
package com.calrovel.utils;

/** What the pay-password pages collect across their steps (SMS code, old and new password). */
public class GlobalUtils {
    public static String code = "";
    public static String oldPassword = "";
    public static String password = "";
}
