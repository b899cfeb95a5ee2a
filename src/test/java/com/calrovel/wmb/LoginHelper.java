/*
 * Logs in by filling in and tapping the real login screen, then pumps the main looper until the
 * shared login flag reads 1. LoggedIn runs this before each test, after AppTest's own @Before has
 * reset the server, because JUnit runs superclass setup first.
 */
package com.calrovel.wmb;

import android.widget.EditText;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Logs a member in through the app's own account login screen. */
public final class LoginHelper {
    /** The seeded member 13800000000 / 123456. */
    public static void logIn() throws InterruptedException {
        logIn("13800000000", "123456");
    }

    public static void logIn(String phone, String pwd) throws InterruptedException {
        AccountLoginActivity a = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_account)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(pwd);
        a.findViewById(R.id.tv_login_account).performClick();
        // await fails the test after ten seconds if no reply sets the flag, for example after a
        // wrong password.
        TestServer.await(() -> "1".equals(Share.get().getIsLogin()));
    }

    /** Base of the tests that each start with the seeded member logged in. */
    public abstract static class LoggedIn extends TestServer.AppTest {
        @Before
        public void logInFirst() throws Exception {
            logIn();
        }
    }

    private LoginHelper() {
    }
}
