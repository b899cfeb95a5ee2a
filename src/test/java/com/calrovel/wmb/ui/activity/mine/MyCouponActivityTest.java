/*
 * Robolectric tests of the coupon screen's three tabs: valid, used and expired. Each tab is a
 * pager page holding an rv_coupons list. The tests read each tab, rebuild the screen as after a
 * rotation, close it while tab requests are pending, and check that a coupon spent on an order
 * moves from the valid tab to the used tab.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.await;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.column;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.leaveWhileTheTabsLoad;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.open;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.page;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.recreatedPage;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.row;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.net.ChenBangControllor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job 68: the member's coupons, valid, used and expired; one used on an order moves from valid to used. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest extends LoginHelper.LoggedIn {
    /** The coupon list of a tab. */
    private static RecyclerView tab(MyCouponActivity a, int index) throws InterruptedException {
        // page turns the pager to the tab first, so that tab's list has been asked for before it
        // is read.
        return page(a, R.id.vp_coupon, index).findViewById(R.id.rv_coupons);
    }

    /**
     * Indexed by tab: the single coupon expected on tab 0, 1 and 2.
     */
    private static final String[] TITLES = {"满99.0减10.0", "满200.0减20.0", "满50.0减5.0"};

    @Test
    public void showsValidUsedAndExpiredCoupons() throws Exception {
        MyCouponActivity a = open(MyCouponActivity.class);
        RecyclerView valid = tab(a, 0);
        assertEquals(Collections.singletonList("满99.0减10.0"), column(valid, R.id.tv_coupon_title, 1));
        assertEquals("去使用", text(row(valid, 0), R.id.tv_coupon));
        RecyclerView used = tab(a, 1);
        assertEquals(Collections.singletonList("满200.0减20.0"), column(used, R.id.tv_coupon_title, 1));
        assertEquals("已使用", text(row(used, 0), R.id.tv_coupon));
        RecyclerView expired = tab(a, 2);
        assertEquals(Collections.singletonList("满50.0减5.0"), column(expired, R.id.tv_coupon_title, 1));
        // The expired status text lives in btn_coupon_status, not in tv_coupon as on the other
        // tabs.
        assertEquals("已过期", text(row(expired, 0), R.id.btn_coupon_status));
    }

    @Test
    public void eachTabShowsItsCouponsAgainAfterARotation() throws Exception {
        // Each tab gets its own screen, rebuilt as after a rotation. The restored fragment must
        // load its one coupon again.
        for (int index = 0; index < 3; index++) {
            RecyclerView coupons = recreatedPage(MyCouponActivity.class, R.id.vp_coupon, index).findViewById(R.id.rv_coupons);
            assertEquals(Collections.singletonList(TITLES[index]), column(coupons, R.id.tv_coupon_title, 1));
        }
    }

    @Test
    public void repliesLandingAfterTheScreenWasLeftChangeNothing() throws Exception {
        MyCouponActivity a = open(MyCouponActivity.class);
        column(tab(a, 0), R.id.tv_coupon_title, 1);
        // The first leave, still logged in, only has to pass without throwing. The second marks
        // login as gone, so the pending replies arrive as an expiry; they must not start a login
        // screen on the closed screen.
        leaveWhileTheTabsLoad(a, R.id.vp_coupon);
        MyCouponActivity b = open(MyCouponActivity.class);
        column(tab(b, 0), R.id.tv_coupon_title, 1);
        Share.get().saveIsLogin("0");
        leaveWhileTheTabsLoad(b, R.id.vp_coupon);
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void aCouponUsedOnAnOrderMovesFromValidToUsed() throws Exception {
        // An order of six of goods 202 uses the member's coupon for store 2. After that the valid
        // tab shows its empty layout, and the used tab lists two coupons, the 99-minus-10 one
        // first.
        ask(ChenBangControllor.getInstance()::addOrder, "goodsId", "202", "goodsNum", "6", "addressId", "1",
                "couponJson", "[{\"storeId\":2,\"myCouponId\":1001}]");
        MyCouponActivity a = open(MyCouponActivity.class);
        View valid = page(a, R.id.vp_coupon, 0);
        await(() -> valid.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("满99.0减10.0", "满200.0减20.0"), column(tab(a, 1), R.id.tv_coupon_title, 2));
    }
}
