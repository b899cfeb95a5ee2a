/*
 * Rewrites backslash-u escapes in a string into the characters they name and leaves everything
 * else as it is.
 */
package com.calrovel.net.utils;

public class CodeUtils {
    /**
     * Turns \\uXXXX escapes into their characters, so a logged reply is readable.
     */
    public static String convertUnicode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // A match needs a backslash, u and four hex digits, and i + 5 < length guarantees that
            // indices up to i + 5 exist. For example, backslash-u0041 followed by x becomes Ax,
            // while a sequence with a non-hex digit is copied unchanged.
            if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2)) {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String s, int from) {
        for (int k = from; k < from + 4; k++) {
            if (Character.digit(s.charAt(k), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
