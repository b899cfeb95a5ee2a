/*
 * Checks the points screen: the balance passed in the intent, and three pager pages drawn from one
 * history, with index 0 showing every entry, 1 the gains and 2 the spending. The same pages must
 * load again after the activity is recreated. Replies that arrive after the screen is left must
 * change nothing, even once the login flag is cleared.
 */
package com.calrovel.wmb.ui.activity.mine;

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

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job 67: the points held and their history, all, gained and spent. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void showsThePointsAndTheirHistoryByKind() throws Exception {
        MyIntegralActivity a = open(MyIntegralActivity.class, new Intent().putExtra("point", 520));
        // The int extra 520 is shown as the text "520".
        assertEquals("520", text(a, R.id.tv_my_points));
        RecyclerView all = page(a, R.id.vp_points, 0).findViewById(R.id.rv_points);
        assertEquals(Arrays.asList("积分抵扣", "购物赠送积分", "新人注册奖励"), column(all, R.id.tv_balance_name, 3));
        // Spending is shown with a minus sign; gains at 285 carry a plus.
        assertEquals("-30", text(row(all, 0), R.id.tv_balance_money));
        RecyclerView gained = page(a, R.id.vp_points, 1).findViewById(R.id.rv_points);
        assertEquals(Arrays.asList("购物赠送积分", "新人注册奖励"), column(gained, R.id.tv_balance_name, 2));
        assertEquals("+500", text(row(gained, 1), R.id.tv_balance_money));
        RecyclerView spent = page(a, R.id.vp_points, 2).findViewById(R.id.rv_points);
        assertEquals(Collections.singletonList("积分抵扣"), column(spent, R.id.tv_balance_name, 1));
    }

    @Test
    public void eachKindShowsItsHistoryAgainAfterARotation() throws Exception {
        // For page index i, newest[i] is the expected first row and counts[i] the number of rows.
        // All three entries give "积分抵扣" first, the two gains give "购物赠送积分", and the one spend
        // gives "积分抵扣".
        String[] newest = {"积分抵扣", "购物赠送积分", "积分抵扣"};
        int[] counts = {3, 2, 1};
        for (int index = 0; index < 3; index++) {
            RecyclerView history = recreatedPage(MyIntegralActivity.class, R.id.vp_points, index).findViewById(R.id.rv_points);
            assertEquals(newest[index], column(history, R.id.tv_balance_name, counts[index]).get(0));
        }
    }

    @Test
    public void repliesLandingAfterTheScreenWasLeftChangeNothing() throws Exception {
        MyIntegralActivity a = open(MyIntegralActivity.class);
        column(page(a, R.id.vp_points, 0).findViewById(R.id.rv_points), R.id.tv_balance_name, 3);
        // Leaves the screen while the page loads are still pending. A second screen opened
        // afterwards must still load all three rows.
        leaveWhileTheTabsLoad(a, R.id.vp_points);
        MyIntegralActivity b = open(MyIntegralActivity.class);
        column(page(b, R.id.vp_points, 0).findViewById(R.id.rv_points), R.id.tv_balance_name, 3);
        // The login flag is cleared before the second leave, and no activity may be started by the
        // replies that land afterwards.
        Share.get().saveIsLogin("0");
        leaveWhileTheTabsLoad(b, R.id.vp_points);
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
