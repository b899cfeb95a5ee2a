/*
 * Tests the flash-sale list. Once the served goods appear, the screen shows the title, the sold
 * share, the sold count and the price, and tapping an item opens goods detail with its id and
 * activity price. A second test sets the network state to 0 and expects the toast for bad server
 * data.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.await;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.click;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.started;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.calrovel.net.utils.PrefUtils;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.GoodDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActGoodsActivityTest extends TestServer.AppTest {

    @Test
    public void flashSaleListsActivityGoodsWithSoldShareAndOpensThemAtTheActivityPrice() throws Exception {
        ActGoodsActivity act = Robolectric.buildActivity(ActGoodsActivity.class).setup().get();
        View screen = act.getWindow().getDecorView();
        // The list fills asynchronously, so one goods title is awaited before the other texts are
        // read.
        await(() -> text(screen, "宽口径玻璃奶瓶") != null);
        assertNotNull(text(screen, "活动专区"));
        assertNotNull(text(screen, "限时秒杀"));
        assertNotNull(text(screen, "19%"));
        assertNotNull(text(screen, "已抢购12件"));
        // The listed ¥129.0 is not the 79.0 that detail receives as actPrice. The detail screen is
        // handed the activity price, not the shown one.
        assertNotNull(text(screen, "¥129.0"));
        click(screen, "宽口径玻璃奶瓶");
        Intent detail = started(act);
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("204", detail.getStringExtra("goodsId"));
        // The 0.001 delta absorbs floating error in the double extra. The default of 0 makes a
        // missing extra fail the check.
        assertEquals(79.0, detail.getDoubleExtra("actPrice", 0), 0.001);
    }

    @Test
    public void offlineFlashSaleTellsOfBadServerData() throws Exception {
        // Net state 0 is written through PrefUtils before the activity is built, so the screen's
        // first load sees it. A list is not expected; the error toast is.
        PrefUtils.setNetState(RuntimeEnvironment.getApplication(), 0);
        Robolectric.buildActivity(ActGoodsActivity.class).setup();
        await(() -> "服务器数据异常".equals(ShadowToast.getTextOfLatestToast()));
    }
}
