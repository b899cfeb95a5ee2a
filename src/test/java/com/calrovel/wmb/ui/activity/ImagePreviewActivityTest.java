/*
 * Tests the image preview screen under Robolectric. An intent carries three image paths, a start
 * index and the tapped view's bounds. The test checks the pager and counter the screen builds,
 * pages forward and taps a page, then starts the screen again with a flag that hides the counter.
 */
package com.calrovel.wmb.ui.activity;

import com.calrovel.wmb.TestServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrovel.wmb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The image preview a store's licence grid opens: the handed images, paged from the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest extends TestServer.AppTest {
    @Test
    public void pagesTheHandedImagesFromTheTappedOne() {
        // The counter is one-based while "i" is zero-based, so index 1 of three paths is expected
        // to read "2/3".
        Intent intent = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("/a.png", "/b.png", "/c.png")))
                .putExtra("i", 1).putExtra("left", 10).putExtra("top", 200).putExtra("width", 300).putExtra("height", 300);
        ImagePreviewActivity a = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_preview);
        TextView counter = a.findViewById(R.id.tv_preview_num);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());

        pager.setCurrentItem(2);
        // Idling the main looper lets the page-change callback run before the counter is read
        // again.
        shadowMainLooper().idle();
        assertEquals("3/3", counter.getText().toString());
        // The last attached child is taken as the shown page, and a tap on it is expected to
        // finish the activity.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(a.isFinishing());

        // The same intent is reused, so the list and the index stay as they were; adding
        // "numNoShow" is the only change, and it hides the counter.
        intent.putExtra("numNoShow", "numNoShow");
        ImagePreviewActivity quiet = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertEquals(View.GONE, quiet.findViewById(R.id.tv_preview_num).getVisibility());
    }
}
