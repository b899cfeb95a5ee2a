/*
 * Tests the membership offer screen. Once its image has loaded, tapping open sends a logged-out
 * user to account login and a logged-in user to payment with the order extras. shownOffer is
 * shared so that every test waits for the image before it clicks.
 */
package com.calrovel.wmb.ui.activity;

import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.await;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.goods.PayMoneyActivity;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenVIPActivityTest extends TestServer.AppTest {

    /** The offer screen once its image has loaded (a load left running would hang the next test's). */
    private static OpenVIPActivity shownOffer() throws InterruptedException {
        OpenVIPActivity vip = Robolectric.buildActivity(OpenVIPActivity.class).setup().get();
        ImageView image = vip.findViewById(R.id.im_vip);
        // await polls until the ImageView holds a drawable, which means the image load has
        // delivered its result.
        await(() -> image.getDrawable() != null);
        return vip;
    }

    @Test
    public void loadsTheOfferImageAndAsksForLoginWhenLoggedOut() throws Exception {
        OpenVIPActivity vip = shownOffer();
        vip.findViewById(R.id.open).performClick();
        // started(vip) reads the next intent the activity started. With no login stored, that
        // intent is expected to name the login screen and not payment.
        assertEquals(AccountLoginActivity.class.getName(), started(vip).getComponent().getClassName());
    }

    @Test
    public void loggedInMemberGoesOnToPayForTheMembership() throws Exception {
        // The login is stored before the screen is built, so the same tap takes the payment
        // branch.
        LoginHelper.logIn();
        OpenVIPActivity vip = shownOffer();
        vip.findViewById(R.id.open).performClick();
        Intent pay = started(vip);
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the order number, the amount as a string, and a "hqvip"
        // marker stored under a key of the same name.
        assertEquals("mm", pay.getStringExtra("orderSn"));
        assertEquals("298", pay.getStringExtra("money"));
        assertEquals("hqvip", pay.getStringExtra("hqvip"));
    }
}
