/*
 * Masks all but the last four characters of a phone number, and also keeps the first three when
 * the number has at least 11 characters.
 */
package com.calrovel.utils;

public class HideDataUtil {
    /** 13812345678 -> 138****5678; shorter numbers keep only their last 4 digits visible. */
    public static String hidePhoneNo(String phone) {
        if (phone == null || phone.length() <= 4) {
            return phone == null ? "" : phone;
        }
        // Example: 1234567890 has 10 characters, so head is 0 and the result is ******7890.
        int head = phone.length() >= 11 ? 3 : 0;
        int tail = phone.length() - 4;
        StringBuilder sb = new StringBuilder(phone.substring(0, head));
        for (int i = head; i < tail; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(tail)).toString();
    }
}
