/*
 * Checks that the help centre loads its page into a WebView and leads to the about screen. The
 * about screen should show the app version and close on back. The version name is set on the
 * package info before any screen starts, so the about screen reads "1.0".
 */
package com.calrovel.wmb.ui.activity.mine;

import com.calrovel.wmb.TestServer;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.follow;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.net.ChenBangHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 57: the help centre page and the about screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest extends TestServer.AppTest {
    @Test
    public void showsHelpThenAbout() {
        // Overwrites the installed package's version name so that the expected about text is
        // known.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.calrovel.wmb").versionName = "1.0";
        HelpCenterActivity a = start(HelpCenterActivity.class);
        // The URL is built from ChenBangHttp.HOST2 with help label 1.
        assertEquals(ChenBangHttp.HOST2 + "cowboy-api/help.html?helpLabelId=1",
                shadowOf((WebView) a.findViewById(R.id.web_help)).getLastLoadedUrl());
        click(a, R.id.tv_mine);
        AboutUsActivity us = follow(a, AboutUsActivity.class);
        assertEquals("关于我们", text(us, R.id.layout_title));
        assertEquals("版本 1.0", text(us, R.id.tv_version));
        click(us, R.id.layout_back);
        // Back finishes the about screen.
        assertTrue(us.isFinishing());
    }
}
