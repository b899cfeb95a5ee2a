/*
 * Runs Robolectric tests of the store info screen, opened with a storeId and a type extra that
 * chooses what it shows. Type 1 shows licence images that open in a full-screen preview, and type
 * 2 shows the store profile. Each test builds the screen straight from an Intent, then checks the
 * title, the row count and the Intent a tap starts.
 */
package com.calrovel.wmb.ui.activity.store;

import static com.calrovel.wmb.ui.fragments.near.NearScreens.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreInfoActivityTest extends TestServer.AppTest {
    private static StoreInfoActivity open(String storeId, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class)
                .putExtra("storeId", storeId).putExtra("type", type);
        return Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
    }

    @Test
    public void licencesOpenInThePreview() throws Exception {
        StoreInfoActivity a = open("1", "1");
        assertEquals("执业许可", ((TextView) a.findViewById(R.id.layout_title)).getText().toString());
        RecyclerView rv = list(a, R.id.rv_store_info);
        assertEquals(3, rv.getChildCount());
        // Tapping the middle row must pass all three image URLs plus the tapped index, 1, so the
        // preview can start on that image.
        rv.getChildAt(1).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Each expected URL is the chenbang.host2 system property followed by the image's relative
        // path.
        String host = System.getProperty("chenbang.host2");
        assertEquals(Arrays.asList(host + "img/license/1-a.png", host + "img/license/1-b.png", host + "img/license/1-c.png"),
                preview.getStringArrayListExtra("list"));
        assertEquals(1, preview.getIntExtra("i", -1));
    }

    @Test
    public void profileShowsOnlyTheIntroductionAndAnUnknownStoreIsRefused() throws Exception {
        StoreInfoActivity a = open("2", "2");
        assertEquals("店铺档案", ((TextView) a.findViewById(R.id.layout_title)).getText().toString());
        assertEquals(1, list(a, R.id.rv_store_info).getChildCount());
        // A single profile row means the empty placeholder stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_null).getVisibility());

        // The returned activity is not needed; the test only waits for the refusal toast for store
        // 99.
        open("99", "1");
        TestServer.await(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
