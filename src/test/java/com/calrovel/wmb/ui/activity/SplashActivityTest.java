/*
 * Tests the splash screen and the main screen. The splash waits for its banner reply and then
 * starts the main screen on a timer, unless the skip button has already started it. The tests
 * advance the main looper clock to show that the main screen is started exactly once. The last
 * test checks that the five bottom tabs move the main pager and that a page revisited after others
 * still responds.
 */
package com.calrovel.wmb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.wmb.R;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.mine.MyCollectActivity;
import com.calrovel.wmb.ui.fragments.cart.CartFragment_;
import com.calrovel.wmb.ui.fragments.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the splash leads to the five-tab main screen once, skipped or not. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends TestServer.AppTest {
    /**
     * The class names of the intent's component are compared. A null intent, meaning nothing was
     * started, fails here with a NullPointerException.
     */
    private static void assertStartsMain(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void skipOpensTheMainScreenOnceAndTheTimedJumpNoLonger() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_toMain).performClick();
        assertStartsMain(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // Waiting for the banner list first means the reply that starts the timer has arrived.
        // Without it, the four idle seconds could pass before the reply and would prove nothing
        // about the timer.
        TestServer.await(() -> splash.getList() != null);
        shadowMainLooper().idleFor(Duration.ofSeconds(4));
        // getNextStartedActivity consumed the intent read earlier, so null here means the timer
        // made no second start after the skip.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutSkipTheMainScreenOpensOnceThreeSecondsAfterTheBannerReply() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.await(() -> splash.getList() != null);
        // 2900 ms is just short of the three-second delay. The next 200 ms brings the total to
        // 3100 ms, which passes it.
        shadowMainLooper().idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowMainLooper().idleFor(Duration.ofMillis(200));
        assertStartsMain(shadowOf(splash).getNextStartedActivity());
        // Four more seconds with no further start show that the timer fires only once.
        shadowMainLooper().idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theMainScreenHasFiveTabsThatSwitchItsPages() throws Exception {
        LoginHelper.logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Pending server work is drained after every step that can send requests, so the pages
        // have their data before their views are read.
        TestServer.drain();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        ViewGroup tabs = main.findViewById(R.id.bottom_tab);
        assertEquals(5, tabs.getChildCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof HomeFragment);

        // Child 3 of the bottom bar is expected to select pager page 3, whose item is the
        // CartFragment_ class.
        tabs.getChildAt(3).performClick();
        shadowMainLooper().idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pages.getItem(3) instanceof CartFragment_);
        TestServer.drain();

        // back to a tab after another: its page is still whole and answers
        for (int tab : new int[] {0, 3, 4, 0, 4}) {
            // The sequence revisits tabs 0 and 4 after other tabs. Each click is followed by an
            // idle and a drain, so any rebuild of a page has finished before the next switch.
            tabs.getChildAt(tab).performClick();
            shadowMainLooper().idle();
            TestServer.drain();
        }
        // The run ends on tab 4. Its logged-in block being visible, and its collect entry starting
        // MyCollectActivity, show that the page survived the switches.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_on).getVisibility());
        main.findViewById(R.id.tv_my_collect).performClick();
        assertEquals(MyCollectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Destroying the controller tears down the activity and its fragments at the end of the
        // test.
        controller.destroy();
    }
}
