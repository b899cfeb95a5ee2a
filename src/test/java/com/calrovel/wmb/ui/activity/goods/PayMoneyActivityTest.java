/*
 * Tests the payment screen against the test server. setUp places a fresh unpaid order for each
 * test through addOrder, and open builds the screen from extras passed as name-value pairs.
 * payByBalance walks the balance route through the six-digit keypad dialog. Results are read back
 * from the server as the order's orderState and the wallet's availableAmount, which starts at
 * 1000.00 for the logged-in member, so each payment shows up as a difference. The SDK routes and
 * the missing-password route check that nothing is paid.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.await;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.dialog;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.order;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.started;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.login.AccountSupport;
import com.calrovel.wmb.ui.activity.mine.setting.UpdatePayPwdActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Paying an unpaid buy-now order (goods 401: 45.00 + 15.00 freight) or, with OpenVIPActivity's extras, the membership. */
@RunWith(RobolectricTestRunner.class)
public class PayMoneyActivityTest extends LoginHelper.LoggedIn {
    private String orderSn;
    private PayMoneyActivity pay;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets its own order number; the order is for one of
        // goods 401, sent to address 1.
        orderSn = new JSONObject(ask(ChenBangControllor.getInstance()::addOrder, "memberName", "测试会员", "goodsId", "401",
                "goodsNum", "1", "addressId", "1", "cityId", "440300")).getString("orderSn");
    }

    private void open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class);
        // Extras come in pairs, as in addToCart; an odd count throws on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        pay = Robolectric.buildActivity(PayMoneyActivity.class, intent).setup().get();
    }

    /** Pays by balance: the keypad dialog takes the six digits. */
    private void payByBalance(String pwd) {
        pay.findViewById(R.id.ll_balance).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // Tapping pay with balance chosen opens the keypad dialog. If it is not showing, dialog()
        // returns null and this line throws.
        ViewGroup keypad = dialog().findViewById(R.id.ppet_payPwd);
        // Clearing toasts first means the wait below only ends on the toast this payment raises,
        // not an earlier one.
        ShadowToast.reset();
        ((EditText) keypad.getChildAt(1)).setText(pwd);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private double balance() throws Exception {
        return new JSONObject(ask(ChenBangControllor.getInstance()::getMemberWallet)).getDouble("availableAmount");
    }

    @Test
    public void balanceWithTheRightPayPasswordPaysTheOrder() throws Exception {
        open("orderSn", orderSn, "money", "60.00");
        assertEquals(orderSn, text(pay.getWindow().getDecorView(), R.id.tv_orderNo));
        assertEquals("¥60.00", text(pay.getWindow().getDecorView(), R.id.tv_orderMoney));
        payByBalance("123456");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent done = started(pay);
        assertEquals(PaySussessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("余额支付", done.getStringExtra("payType"));
        assertEquals("2", order(orderSn).getString("orderState"));
        // 1000.00 less the 60.00 order leaves 940.00.
        assertEquals(940.0, balance(), 0.001);
    }

    @Test
    public void aWrongPayPasswordIsRefused() throws Exception {
        open("orderSn", orderSn, "money", "60.00");
        payByBalance("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(pay));
        // The order keeps state "1" and the wallet keeps its 1000.00, so a refused password
        // changes nothing on the server.
        assertEquals("1", order(orderSn).getString("orderState"));
        assertEquals(1000.0, balance(), 0.001);
    }

    @Test
    public void bothSdkPaymentsLeaveTheOrderUnpaid() throws Exception {
        open("orderSn", orderSn, "money", "60.00");
        pay.findViewById(R.id.ll_wx).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // the screen logs the prepay parameters it hands to the SDK, which has no wallet app to send them to
        await(() -> ShadowLog.getLogsForTag("wmb").stream().anyMatch(l -> l.msg.contains("prepayid")));
        assertNull(started(pay));
        assertEquals("1", order(orderSn).getString("orderState"));

        pay.findViewById(R.id.ll_zfb).performClick();
        // Choosing the Alipay row unchecks WeChat, so only one method is active when pay is tapped
        // again.
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_weixin)).isChecked());
        ShadowToast.reset();
        pay.findViewById(R.id.tv_pay).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertNull(started(pay));
        // After either SDK route the order stays in state "1" and no success screen starts.
        assertEquals("1", order(orderSn).getString("orderState"));
    }

    @Test
    public void withoutAPaymentMethodNothingIsPaid() throws Exception {
        open("orderSn", orderSn, "money", "60.00");
        pay.findViewById(R.id.ll_balance).performClick();
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(false);
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
    }

    @Test
    public void aMemberWithoutAPayPasswordIsSentToSetOne() throws Exception {
        // The freshly registered number has no pay password, so the balance route asks to set one
        // instead of showing the keypad.
        AccountSupport.register("13700000001");
        open("orderSn", orderSn, "money", "60.00");
        pay.findViewById(R.id.ll_balance).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog ask = dialog();
        assertEquals("您还未设置支付密码", text(ask.getWindow().getDecorView(), R.id.tv_dialog_context));
        ask.findViewById(R.id.tv_dialog_right).performClick();
        assertEquals(UpdatePayPwdActivity.class.getName(), started(pay).getComponent().getClassName());
        // The dialog's right-hand button opens the pay-password screen and finishes this one.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theMembershipIsPaidFromTheBalance() throws Exception {
        // These extras match what OpenVIPActivity sends: no real order number, 298 as the amount
        // and the hqvip marker.
        open("orderSn", "mm", "money", "298", "hqvip", "hqvip");
        payByBalance("123456");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PaySussessActivity.class.getName(), started(pay).getComponent().getClassName());
        // 1000.00 less 298.00 leaves 702.00.
        assertEquals(702.0, balance(), 0.001);
    }
}
