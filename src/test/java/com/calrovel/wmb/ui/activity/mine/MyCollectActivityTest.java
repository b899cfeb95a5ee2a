/*
 * Robolectric tests of the favourites screen, run as a logged-in member. Favourites are added
 * through ChenBangControllor before MyCollectActivity starts. The tests then read the
 * rv_my_collect rows, open a goods detail, remove a ticked favourite, and page through the list.
 * The second test switches the net state between pages to make one page request fail and then
 * succeed.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.toast;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.column;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrovel.net.utils.PrefUtils;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.GoodDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;

/** Job 59: view favourites, open one, remove the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void opensAndRemovesFavourites() throws Exception {
        // Two favourites of goods type 1; the later one, 302, is expected as the first row.
        for (String goodsId : new String[]{"202", "302"}) {
            ask(ChenBangControllor.getInstance()::addGoodsCollect, "goodsId", goodsId, "goodsType", "1");
        }
        MyCollectActivity a = start(MyCollectActivity.class);
        RecyclerView rows = a.findViewById(R.id.rv_my_collect);
        TestServer.await(() -> rows.getChildCount() == 2);
        assertEquals("维生素C泡腾片", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_footmark_good_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.ll_footmark).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("goodsId"));
        // The confirm tap comes before a row tap; the 100 ms idle lets queued main-looper work run
        // first. The row tap at index 1 then ticks goods 202, so the delete leaves only 302, both
        // on screen and on the server.
        click(a, R.id.layout_confirm);
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        rows.getChildAt(1).performClick();
        assertEquals("删除成功", clickForToast(a, R.id.tv_del_collect));
        TestServer.await(() -> rows.getChildCount() == 1);
        JSONArray left = new JSONArray(ask(ChenBangControllor.getInstance()::findGoodsCollect, "page", "1", "rows", "10"));
        assertEquals(1, left.length());
        assertEquals(302, left.getJSONObject(0).getInt("goodsId"));
    }

    @Test
    public void aLaterPageComesUnderTheFirstAndAFailedOneIsAskedForAgain() throws Exception {
        // Twelve goods. Ids starting with 1 are added as type 2 and the rest as type 1, so both
        // types must appear in the list.
        String[] goods = {"101", "102", "103", "201", "202", "203", "204", "301", "302", "303", "401", "402"};
        for (String goodsId : goods) {
            ask(ChenBangControllor.getInstance()::addGoodsCollect, "goodsId", goodsId, "goodsType", goodsId.startsWith("1") ? "2" : "1");
        }
        MyCollectActivity a = start(MyCollectActivity.class);
        RecyclerView rows = a.findViewById(R.id.rv_my_collect);
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        // Net state 0 makes the next page request fail with the server-error toast; state 2 then
        // lets the same page load.
        PrefUtils.setNetState(a, 0);
        assertEquals("服务器数据异常", pullForToast(rows));
        PrefUtils.setNetState(a, 2);
        pullUp(rows);
        // All 12 names are distinct, so the failed page was fetched again, not skipped or appended
        // twice.
        assertEquals(12, new HashSet<>(column(rows, R.id.tv_footmark_good_name, 12)).size());
    }

    /**
     * The toasts are reset first so that a toast already shown cannot satisfy the wait.
     */
    private static String pullForToast(RecyclerView rows) throws InterruptedException {
        ShadowToast.reset();
        pullUp(rows);
        TestServer.await(() -> toast() != null);
        return toast();
    }
}
