/*
 * Checks the payment-success screen: it shows the pay type taken from the intent and a creation
 * time. Its two buttons start the order list and the main screen.
 */
package com.calrovel.wmb.ui.activity.goods;

import com.calrovel.wmb.TestServer;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.started;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrovel.wmb.R;
import com.calrovel.wmb.ui.activity.MainActivity;
import com.calrovel.wmb.ui.activity.mine.MyOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaySussessActivityTest extends TestServer.AppTest {
    /**
     * Each call builds a fresh screen with the balance pay type, because the first one finishes
     * once its button is tapped.
     */
    private static PaySussessActivity open() {
        return Robolectric.buildActivity(PaySussessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySussessActivity.class).putExtra("payType", "余额支付")).setup().get();
    }

    @Test
    public void showsHowItWasPaidAndGoesOnToTheOrdersOrHome() {
        PaySussessActivity done = open();
        assertEquals("交易方式：余额支付", text(done.getWindow().getDecorView(), R.id.tv_order_payType));
        // Only the start of the time is checked, so the test does not depend on the current clock.
        assertTrue(text(done.getWindow().getDecorView(), R.id.tv_order_createTime).startsWith("下单时间：20"));
        done.findViewById(R.id.tv_order_detail).performClick();
        Intent orders = started(done);
        assertEquals(MyOrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The order list is started with tag 0; the default of -1 would reveal a missing extra.
        assertEquals(0, orders.getIntExtra("tag", -1));
        assertTrue(done.isFinishing());

        // A second screen is needed because the first is already finishing after its detail
        // button.
        PaySussessActivity again = open();
        again.findViewById(R.id.tv_order_return).performClick();
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }
}
