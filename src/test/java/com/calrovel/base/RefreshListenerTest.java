/*
 * Checks that RefreshListener.onNotity delivers only to the live screen registered under its tag.
 * The overload of onRefresh that runs is chosen by the number of arguments. Delivery must stop
 * once that screen is destroyed.
 */
package com.calrovel.base;

import com.calrovel.wmb.TestServer;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RefreshListenerTest extends TestServer.AppTest {

    @Test
    public void notificationsReachTheScreenRegisteredUnderTheirTagOnly() {
        ActivityController<TestScreen> controller = Robolectric.buildActivity(TestScreen.class).setup();
        TestScreen screen = controller.get();

        RefreshListener.onNotity("TestScreen");
        RefreshListener.onNotity("TestScreen", 42L);
        RefreshListener.onNotity("TestScreen", "price", "9.90");
        // Another screen's tag, and a tag with no screen at all, must reach nothing; the exact
        // list compared below would reveal any stray call.
        RefreshListener.onNotity("CartFragment_", "other screen");
        RefreshListener.onNotity("NobodyHere", "x", "y");

        assertEquals(Arrays.asList("()", "(42)", "(price, 9.90)"), screen.received);

        // Destroying the screen must unregister it. The list is cleared next so that only
        // deliveries after destruction count.
        controller.pause().stop().destroy();
        screen.received.clear();
        RefreshListener.onNotity("TestScreen", "after destroy");
        assertEquals(Collections.emptyList(), screen.received);
    }
}
