/*
 * Runs Robolectric tests of the store details page, opened directly by an Intent with the storeId
 * extra. open and text are public and static so the coupon tests can reuse them to reach a loaded
 * store page. Each test first waits for the store name or phone to arrive. It then checks the
 * address, phone, goods class tabs and goods list. Finally it taps through to goods detail, map,
 * licence, dialer and chat, reading each started Intent once.
 */
package com.calrovel.wmb.ui.activity.store;

import com.calrovel.wmb.TestServer;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.await;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.laidOut;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.list;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.row;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.ui.activity.GoodDetailActivity;
import com.calrovel.wmb.ui.activity.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailsActivityTest extends TestServer.AppTest {
    /**
     * Builds and sets up the page for storeId. Its data arrives asynchronously, so callers must
     * await a shown field before asserting on it.
     */
    public static StoreDetailsActivity open(String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class).putExtra("storeId", storeId);
        return Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException when id is not a TextView; an empty result means the field was
     * never filled.
     */
    public static String text(StoreDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The goods names the store page lists. */
    static List<String> goods(StoreDetailsActivity a) {
        List<String> names = new ArrayList<>();
        // Only rows that exist as child views are read, so names holds the bound rows, which can
        // be fewer than the adapter holds.
        RecyclerView rv = laidOut(a.findViewById(R.id.rv_store_goods));
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_good_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTheStoreAndItsGoodsByClass() throws Exception {
        StoreDetailsActivity a = open("1");
        await(() -> text(a, R.id.tv_storeName).equals("康健体检中心"));
        // The address view carries an extra line with a navigation hint; the map Intent below gets
        // the bare address without it.
        assertEquals("深圳市福田区深南大道 1001 号\n(点击可导航)", text(a, R.id.tv_store_address));
        assertEquals("0755-83000001", text(a, R.id.tv_store_tel));
        RecyclerView classes = list(a, R.id.rv_goodTypes);
        assertEquals(Arrays.asList("全部", "体检套餐", "口腔护理"), texts(classes));
        // With these three class tabs the more control stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_goodClassify_more).getVisibility());
        // The first tab lists all of store 1's goods, three here; choosing a class below narrows
        // them to two.
        assertEquals(3, list(a, R.id.rv_store_goods).getChildCount());

        row(classes, "口腔护理").performClick();
        await(() -> goods(a).equals(Arrays.asList("成人洗牙护理", "儿童口腔检查")));
        // The list is looked up again after the class change so the tap uses the rows bound to the
        // new goods.
        RecyclerView list = laidOut(a.findViewById(R.id.rv_store_goods));
        row(list, "儿童口腔检查").performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's goods id, 103, travels as a String extra.
        assertEquals("103", detail.getStringExtra("goodsId"));

        a.findViewById(R.id.tv_store_address).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates are passed as String extras, not as numbers.
        assertEquals("22.5431", map.getStringExtra("lat"));
        assertEquals("114.0579", map.getStringExtra("lon"));
        assertEquals("深圳市福田区深南大道 1001 号", map.getStringExtra("address"));

        a.findViewById(R.id.tv_license).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), info.getComponent().getClassName());
        // The licence entry opens the info screen with type 1, the mode StoreInfoActivityTest
        // checks as licence images.
        assertEquals("1", info.getStringExtra("type"));
    }

    @Test
    public void callsTheStoreChatNeedsTheAppAndAnUnknownStoreIsRefused() throws Exception {
        StoreDetailsActivity a = open("3");
        await(() -> text(a, R.id.tv_store_tel).equals("0755-82000003"));
        a.findViewById(R.id.ll_store_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-82000003", dial.getDataString());
        a.findViewById(R.id.ll_store_online).performClick();
        // The chat app the online entry needs is not installed in the test environment, so the tap
        // only shows a toast.
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());

        // The server refuses the unknown id 99, and the name field stays empty, so nothing from an
        // earlier store is bound.
        StoreDetailsActivity unknown = open("99");
        await(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(unknown, R.id.tv_storeName).isEmpty());
    }
}
