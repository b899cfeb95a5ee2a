/*
 * Checks input strings against fixed patterns for phone number, password and SMS code, tests lists
 * for content, and asks the package manager whether an app is installed. Every check returns false
 * on null instead of throwing, and matches() needs the whole string to fit, so surrounding spaces
 * fail.
 */
package com.calrovel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.regex.Pattern;

public class ValidatorUtil {
    /**
     * Mainland numbers (11 digits, 1[3-9]...) and the forms the login screens build for the other
     * regions: area-code digits then the local number, i.e. 852 + 8 digits (Hong Kong, starting
     * 4-9), 853 + 8 digits (Macau, starting 6) and 886 + 9 digits (Taiwan, starting 9) or 886 + 09...
     */
    private static final Pattern MOBILE = Pattern.compile(
            "1[3-9]\\d{9}|852[4-9]\\d{7}|8536\\d{7}|8860?9\\d{8}");
    /** 6 to 18 letters or digits, as the screens' messages ask ("请输入6-18位的密码"). */
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,18}");
    /** The SMS codes the server sends: 4 to 6 digits. */
    private static final Pattern CHECK_NUM = Pattern.compile("\\d{4,6}");

    /** Non-null and not empty. */
    public static boolean checkList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isCheckNum(String code) {
        // "12345" passes; "123" and "1234567" fail on length.
        return code != null && CHECK_NUM.matcher(code).matches();
    }

    public static boolean isMobile(String mobile) {
        // A leading + or country code 86, or a space between digit groups, fails because the
        // pattern allows neither.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** True when the app packageName (e.g. "com.tencent.mobileqq") is installed. */
    public static boolean checkApkExist(Context ctx, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Flags 0 asks for nothing extra; only whether the lookup throws matters.
            ctx.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
