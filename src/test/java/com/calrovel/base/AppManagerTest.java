/*
 * Checks that a screen registered by name through the utils AppManager can be finished by name
 * through the base AppManager. It also checks that the finished entry leaves the registry, while
 * the other screen stays registered and running.
 */
package com.calrovel.base;

import com.calrovel.wmb.TestServer;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest extends TestServer.AppTest {

    /** The order screen registers through utils.AppManager; the payment-success screen closes it through base.AppManager. */
    @Test
    public void destoryActivityFinishesOnlyTheScreenRegisteredUnderThatName() {
        TestScreen order = Robolectric.buildActivity(TestScreen.class).setup().get();
        TestScreen detail = Robolectric.buildActivity(TestScreen.class).setup().get();
        com.calrovel.utils.AppManager.addDestoryActivity(order, "GoodOrderActivity");
        AppManager.addDestoryActivity(detail, "OrderDetailsActivity");

        AppManager.destoryActivity("GoodOrderActivity");
        // A name that nothing was registered under must be ignored: it neither throws nor finishes
        // the other screen.
        AppManager.destoryActivity("PayMoneyActivity");

        assertTrue(order.isFinishing());
        assertFalse(detail.isFinishing());
        // The finished screen must also be dropped from the registry, not only finished.
        assertFalse(com.calrovel.utils.AppManager.hasActivity("GoodOrderActivity"));
        assertTrue(AppManager.isActivity("OrderDetailsActivity"));
        AppManager.destoryActivity("OrderDetailsActivity");
        assertTrue(detail.isFinishing());
    }
}
