/*
 * Runs Robolectric tests of the store coupon screen against the test server. The coupons helper
 * opens a store's detail page, waits for its name, taps the coupon icon and builds the coupon
 * activity from the Intent that tap started. myCoupons asks the server for the member's coupons
 * through the app's own controller, so a claim is checked on the server and not only on screen.
 * The first test logs in before opening the screen. The second runs logged out, so a claim tap
 * must lead to the login screen instead.
 */
package com.calrovel.wmb.ui.activity.store;

import static com.calrovel.wmb.ui.fragments.near.NearScreens.await;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.HashMapUtils;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StoreCouponActivityTest extends TestServer.AppTest {
    /** The store's coupon screen, opened from its store page once the store is shown. */
    private static StoreCouponActivity coupons(String storeId, String storeName) throws Exception {
        StoreDetailsActivity store = StoreDetailsActivityTest.open(storeId);
        // The store page fills in asynchronously, so the coupon icon is clicked only after the
        // store's data has arrived and its name shows.
        await(() -> StoreDetailsActivityTest.text(store, R.id.tv_storeName).equals(storeName));
        store.findViewById(R.id.iv_store_coupon).performClick();
        // getNextStartedActivity consumes the Intent, so it is read once and used to build a new
        // coupon activity; setup takes it through create, start and resume.
        Intent intent = shadowOf(store).getNextStartedActivity();
        return Robolectric.buildActivity(StoreCouponActivity.class, intent).setup().get();
    }

    /** The member's valid coupons as the server now holds them, read through the app's own request. */
    private static String myCoupons(StoreCouponActivity a) throws InterruptedException {
        // A one-slot array lets the anonymous listener hand back its result, and null means no
        // answer yet. An error message fills the slot too, so either outcome ends the wait and the
        // text is returned.
        String[] got = new String[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("state", "0");
        ChenBangControllor.getInstance().getCoupons(HashMapUtils.getHashMap(map), a, new OnBaseDataListener<String>() {
            @Override
            public void onNewData(String data) {
                got[0] = data;
            }

            @Override
            public void onError(int code, String error) {
                got[0] = error;
            }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void claimsAStoreCouponOnceAndIsRefusedTheSecondTime() throws Exception {
        LoginHelper.logIn();
        StoreCouponActivity a = coupons("1", "康健体检中心");
        assertEquals("康健体检中心", ((TextView) a.findViewById(R.id.layout_title)).getText().toString());
        RecyclerView rv = list(a, R.id.rv_coupons);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("满500.0可使用", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_coupon_title)).getText().toString());
        TextView claim = rv.getChildAt(0).findViewById(R.id.tv_coupons_isget);
        assertEquals("立即领取", claim.getText().toString());
        // Coupon 5 must be absent before the claim, so its later presence proves the click added
        // it.
        assertFalse(myCoupons(a).contains("\"couponId\":5"));

        claim.performClick();
        // The label changes right after the click, but the server may store the claim later, hence
        // the polling below.
        assertEquals("已领取", claim.getText().toString());
        String mine = myCoupons(a);
        // Polls up to 50 more reads; each read already waits for its own reply, so the loop only
        // covers the delay before the claim is stored.
        for (int i = 0; i < 50 && !mine.contains("\"couponId\":5"); i++) {
            mine = myCoupons(a);
        }
        assertTrue(mine.contains("\"couponId\":5"));

        // A second tap on the same row is refused by the server, and the refusal shows as a toast
        // rather than as a label change.
        claim.performClick();
        await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void claimingNeedsALoginAndAStoreWithOnlyExpiredCouponsShowsNone() throws Exception {
        // No login in this test, so the claim tap in store 2 must start the account login screen
        // instead of claiming.
        StoreCouponActivity a = coupons("2", "贝贝母婴生活馆");
        list(a, R.id.rv_coupons).getChildAt(0).findViewById(R.id.tv_coupons_isget).performClick();
        await(() -> {
            // peekNextStartedActivity leaves the Intent in place, so the condition can be checked
            // again on every poll without consuming it.
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && AccountLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // Store 4's coupons are expected to be all expired, so the empty placeholder shows and the
        // list is hidden.
        StoreCouponActivity expired = coupons("4", "羊城家庭药房");
        await(() -> expired.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, expired.findViewById(R.id.rv_coupons).getVisibility());
    }
}
