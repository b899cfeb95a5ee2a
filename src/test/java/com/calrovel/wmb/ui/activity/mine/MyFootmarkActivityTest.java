/*
 * Checks the footprint screen's delete mode end to end. It waits for the day groups to load and
 * ticks the second entry of the older day. It then deletes and confirms through the server's own
 * browse list that only that entry went. The server list must lack goodsId 302 and keep 101 and
 * 202.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 60: footprints grouped by day; the ones ticked are removed. */
@RunWith(RobolectricTestRunner.class)
public class MyFootmarkActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void removesTheTickedFootprintOfAnEarlierDay() throws Exception {
        MyFootmarkActivity a = start(MyFootmarkActivity.class);
        RecyclerView days = a.findViewById(R.id.rv_my_footmark);
        // The outer list binds its rows asynchronously, so the test waits until both day rows
        // exist. Child 1 is the older day.
        TestServer.await(() -> days.getChildCount() == 2);
        RecyclerView earlier = days.getChildAt(1).findViewById(R.id.rv_my_footmark_items);
        assertEquals(2, earlier.getChildCount());
        assertEquals("维生素C泡腾片", ((TextView) earlier.getChildAt(1).findViewById(R.id.tv_footmark_good_name)).getText().toString());
        // Tapping layout_confirm switches the screen into edit mode. The label then turns to "完成",
        // which the next assertion checks.
        click(a, R.id.layout_confirm);
        assertEquals("完成", text(a, R.id.layout_confirm));
        // Entering edit mode rebinds the inner lists. Idling the main looper lets that rebinding
        // finish before rows are touched.
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        // The inner list is looked up again because the rebind can replace the views held from
        // before edit mode.
        earlier = days.getChildAt(1).findViewById(R.id.rv_my_footmark_items);
        earlier.getChildAt(1).performClick();
        assertEquals("删除成功", clickForToast(a, R.id.tv_del_footmark));
        // The server is asked directly for page 1 of 10 browse records. The check then does not
        // depend on what the screen chose to redraw.
        String left = ask(ChenBangControllor.getInstance()::getMemberBrowse, "page", "1", "rows", "10");
        assertEquals(false, left.contains("\"goodsId\":302"));
        assertEquals(true, left.contains("\"goodsId\":101") && left.contains("\"goodsId\":202"));
    }
}
