/*
 * Walks the three-page pay-password pager: page 0 checks the old password or, for an account
 * without one, an SMS code; page 1 takes the new six digits; page 2 takes the confirmation. Each
 * page moves on by itself once six digits are entered, so `typePayPwd` is the only input and
 * `page` shows where the flow stands. Toasts carry the failure messages. After the activity
 * finishes, the app's `verifyPayPwd` call on the server confirms the stored password.
 */
package com.calrovel.wmb.ui.activity.mine.setting;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.register;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.toast;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.utils.GlobalUtils;
import com.calrovel.widget.NoScrollViewPager;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 52: set or change the 6-digit pay password. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePayPwdActivityTest extends TestServer.AppTest {
    /**
     * `GlobalUtils.code` is static and outlives a test, so it is emptied to keep one test's code
     * from carrying into the next.
     */
    @Before
    public void setUp() throws Exception {
        GlobalUtils.code = "";
    }

    /** Types six digits into the pay-password boxes of pager page i. */
    private static void typePayPwd(UpdatePayPwdActivity a, int page, int id, String digits) throws InterruptedException {
        // Clears earlier toasts so a check after this call sees only the toast this entry
        // produced, or none.
        ShadowToast.reset();
        // `FragmentPagerAdapter` tags each page fragment "android:switcher:<pager id>:<position>".
        // The boxes widget's second child is the EditText that takes the digits.
        ViewGroup boxes = a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.nsvp_settingPayPwd + ":" + page).getView().findViewById(id);
        ((EditText) boxes.getChildAt(1)).setText(digits);
        // The condition is already true, so this only lets `TestServer.await` make its first pass
        // before returning.
        TestServer.await(() -> true);
    }

    /**
     * The `NoScrollViewPager`'s current item is 0, 1 or 2 and tells which step the flow is on.
     */
    private static int page(UpdatePayPwdActivity a) {
        return ((NoScrollViewPager) a.findViewById(R.id.nsvp_settingPayPwd)).getCurrentItem();
    }

    @Test
    public void changesPayPasswordWithTheOldOne() throws Exception {
        // The logged-in account's old pay password is 123456. A wrong one keeps the pager on page
        // 0 with 密码错误.
        LoginHelper.logIn();
        UpdatePayPwdActivity a = start(UpdatePayPwdActivity.class);
        typePayPwd(a, 0, R.id.ppet_payPwd, "111111");
        TestServer.await(() -> toast() != null);
        assertEquals("密码错误", toast());
        typePayPwd(a, 0, R.id.ppet_payPwd, "123456");
        TestServer.await(() -> page(a) == 1);
        // Moving from page 1 to 2 needs no server reply, so the page is checked without waiting.
        typePayPwd(a, 1, R.id.ppet_payPwd, "654321");
        assertEquals(2, page(a));
        // A confirmation that differs in one digit is refused with a toast and the flow stays on
        // page 2.
        typePayPwd(a, 2, R.id.ppet_payPwd, "654320");
        assertEquals("两次密码输入不一致", toast());
        typePayPwd(a, 2, R.id.ppet_payPwd, "654321");
        TestServer.await(a::isFinishing);
        assertEquals("密码设置成功", toast());
        assertEquals("true", ask(ChenBangControllor.getInstance()::verifyPayPwd, "payPwd", "654321"));
    }

    @Test
    public void setsAFirstPayPasswordWithAnSmsCode() throws Exception {
        // A fresh account has `isSetPPwd` "1", meaning no pay password yet. Page 0 then asks for
        // an SMS code and shows the phone masked as 3+4 stars+4.
        register("13911113333");
        assertEquals("1", Share.get().getIsSetPPwd());
        UpdatePayPwdActivity a = start(UpdatePayPwdActivity.class);
        assertEquals("139****3333", text(a, R.id.tv_payPwd_phone));
        assertEquals("发送验证码成功", clickForToast(a, R.id.tv_payPwd_getCode));
        // The code the test server generated for this phone goes into the SMS boxes,
        // `ppet_setPayPwd`, which differ from the password boxes.
        typePayPwd(a, 0, R.id.ppet_setPayPwd, TestServer.smsCode("13911113333"));
        typePayPwd(a, 1, R.id.ppet_payPwd, "246810");
        typePayPwd(a, 2, R.id.ppet_payPwd, "246810");
        TestServer.await(a::isFinishing);
        // Setting a password flips the flag to "0", so the next visit starts on the old-password
        // page shown below.
        assertEquals("0", Share.get().getIsSetPPwd());
        assertEquals("true", ask(ChenBangControllor.getInstance()::verifyPayPwd, "payPwd", "246810"));

        // a change by the old password after one by SMS sends no SMS code
        UpdatePayPwdActivity again = start(UpdatePayPwdActivity.class);
        // The password just set serves as the old one, and the page turns only after the server
        // accepts it.
        typePayPwd(again, 0, R.id.ppet_payPwd, "246810");
        TestServer.await(() -> page(again) == 1);
        typePayPwd(again, 1, R.id.ppet_payPwd, "135790");
        typePayPwd(again, 2, R.id.ppet_payPwd, "135790");
        TestServer.await(again::isFinishing);
        assertEquals("true", ask(ChenBangControllor.getInstance()::verifyPayPwd, "payPwd", "135790"));
    }
}
