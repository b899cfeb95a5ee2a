/*
 * Checks how WXPayEntryActivity passes a payment result to an already open PayMoneyActivity.
 * payThenReport opens the payment screen for order "1", then builds the entry screen and calls
 * onResp with the given errCode, and the entry screen must finish either way. With code 0, the
 * payment screen starts PaySussessActivity with payType 微信支付 and finishes. With a user cancel, a
 * toast appears and the payment screen stays open with nothing started.
 */
package com.calrovel.wmb.wxapi;

import com.calrovel.wmb.TestServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrovel.wmb.ui.activity.goods.PayMoneyActivity;
import com.calrovel.wmb.ui.activity.goods.PaySussessActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallet app reports a payment's result to WXPayEntryActivity, which tells the open payment screen. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends TestServer.AppTest {
    /** The open payment screen, and the wallet app's result of errCode handed to the entry screen. */
    private static PayMoneyActivity payThenReport(int errCode) {
        // The payment screen is set up first, so it is already open when the result is reported.
        PayMoneyActivity pay = Robolectric.buildActivity(PayMoneyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayMoneyActivity.class).putExtra("orderSn", "1").putExtra("money", "1")).setup().get();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly with a hand-made PayResp whose only set field is errCode.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        return pay;
    }

    @Test
    public void aSuccessfulPaymentTakesThePaymentScreenToTheSuccessScreen() {
        PayMoneyActivity pay = payThenReport(0);
        // The success screen is started from pay rather than from the entry screen, so the check
        // reads pay's shadow.
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySussessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("微信支付", done.getStringExtra("payType"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aCancelledPaymentLeavesThePaymentScreenOpen() {
        PayMoneyActivity pay = payThenReport(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // A null next intent means the cancel started no screen from pay.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }
}
