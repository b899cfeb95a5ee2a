/*
 * Pins down what ValidatorUtil accepts as a mobile number, a password and an SMS code. Each case
 * has accepted and refused samples, and for the first two, null as well.
 */
package com.calrovel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorUtilTest {

    /** As SettingPhoneActivity / SettingAddressEditActivity pass them, and the area-code forms the login screens build. */
    @Test
    public void mobileNumbers() {
        // Accepted forms are 11 digits starting 13 or 19, and the 852-, 853- and 886-prefixed
        // forms listed. Each sample is also the assert message, so a failure names it.
        for (String ok : new String[]{"13812345678", "19912345678", "85291234567", "85361234567", "886912345678", "8860912345678"}) {
            assertTrue(ok, ValidatorUtil.isMobile(ok));
        }
        // The refused samples cover a wrong leading digits, one digit short or long, a trailing
        // space, dashes, letters, and prefixed forms of the wrong length or next digit.
        for (String bad : new String[]{"", "12812345678", "1381234567", "138123456789", "13812345678 ", "138-1234-5678",
                "8529123456", "85231234567", "85391234567", "88691234567", "abcdefghijk"}) {
            assertFalse(bad, ValidatorUtil.isMobile(bad));
        }
        assertFalse(ValidatorUtil.isMobile(null));
    }

    /** "请输入6-18位的密码": 6 to 18 letters or digits. */
    @Test
    public void passwords() {
        for (String ok : new String[]{"abc123", "123456", "Abcdef", "a1b2c3d4e5f6g7h8i9"}) {
            assertTrue(ok, ValidatorUtil.isPassword(ok));
        }
        for (String bad : new String[]{"", "abc12", "a1b2c3d4e5f6g7h8i9j", "abc 123", "abc123!", "密码abc123"}) {
            assertFalse(bad, ValidatorUtil.isPassword(bad));
        }
        assertFalse(ValidatorUtil.isPassword(null));
    }

    @Test
    public void smsCodes() {
        // Exactly six digits are required: fewer, more, or a letter among them is refused.
        assertTrue(ValidatorUtil.isCheckNum("123456"));
        assertFalse(ValidatorUtil.isCheckNum(""));
        assertFalse(ValidatorUtil.isCheckNum("12a456"));
        assertFalse(ValidatorUtil.isCheckNum("1234567"));
    }
}
