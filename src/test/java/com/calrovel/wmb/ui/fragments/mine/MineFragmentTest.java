/*
 * Drives the Mine tab of MainActivity under Robolectric against the test server. setUp starts
 * MainActivity, waits for the home list to get its adapter, and then taps the fifth bottom tab.
 * The first test checks the logged-out state, then logs in and checks the member's name, points,
 * balance, coupon count and level, and where the login, help and avatar taps lead. The second
 * checks the order badges after login, and that logging out from SettingActivity hides them and
 * resets the balance. Balance and coupon numbers are read back from the server through me(); the
 * points and the name are compared with fixed text.
 */
package com.calrovel.wmb.ui.fragments.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.me;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.net.ChenBangHttp;
import com.calrovel.wmb.ui.activity.H5WebActivity;
import com.calrovel.wmb.ui.activity.MainActivity;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;
import com.calrovel.wmb.ui.activity.mine.setting.SettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 47 (and the help entry of 57): the Mine tab of MainActivity shows the member, points, balance, coupons and badges. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends TestServer.AppTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv_home_recommend);
        // The tab tap waits until the home list has an adapter, so the home reply is handled
        // first. Child 4 of bottom_tab is the fifth tab, counting from zero.
        TestServer.await(() -> home.getAdapter() != null);
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(4).performClick();
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden. An id that is not in
     * main's views makes findViewById return null, and the call then throws.
     */
    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheMemberOnceLoggedIn() throws Exception {
        assertEquals(true, shown(R.id.rl_login_off));
        assertEquals("0", text(main, R.id.tv_points));
        click(main, R.id.tv_login);
        // The login tap only starts AccountLoginActivity, which the test never runs. The login
        // itself happens through LoginHelper on the next line.
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        LoginHelper.logIn();
        // Points reading 520 is the sign that the logged-in profile has reached the tab, so the
        // remaining fields are checked only after it.
        TestServer.await(() -> text(main, R.id.tv_points).equals("520"));
        assertEquals(true, shown(R.id.ll_login_on));
        assertEquals("测试会员", text(main, R.id.tv_userName));
        JSONObject me = me();
        // The balance is expected as the double's Java string. For example, an availableAmount of
        // 100 must read "100.0".
        assertEquals("" + me.getDouble("availableAmount"), text(main, R.id.tv_balance));
        assertEquals("" + me.getInt("couponTotal"), text(main, R.id.tv_couponNum));
        assertEquals("普通会员", text(main, R.id.member_1));
        click(main, R.id.tv_help_center);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(ChenBangHttp.HOST2 + "cowboy-api/help-center.html", help.getStringExtra("url"));
        click(main, R.id.user_avatar);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsBadgesAndClearsThemOnLogOut() throws Exception {
        LoginHelper.logIn();
        // The counts come straight from the server, so the receipt badge is expected visible
        // exactly when noReceipt is above zero. The buy badge is checked against a fixed "1"
        // instead.
        JSONObject counts = new JSONObject(ask(ChenBangControllor.getInstance()::getMyOrderCount));
        TestServer.await(() -> shown(R.id.tv_buy_num1) && text(main, R.id.tv_points).equals("520"));
        assertEquals("1", text(main, R.id.tv_buy_num1));
        assertEquals(counts.getInt("noReceipt") > 0, shown(R.id.tv_sign_num));
        // A separate SettingActivity logs out, and the Mine tab of the still-open main must react
        // to it, which the wait on rl_login_off shows.
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.tv_exit);
        TestServer.await(() -> shown(R.id.rl_login_off));
        assertEquals(false, shown(R.id.tv_buy_num1));
        assertEquals(false, shown(R.id.tv_sign_num));
        assertEquals("0", text(main, R.id.tv_balance));
    }
}
