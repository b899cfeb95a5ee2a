/*
 * Opens the home class screen for a class the test server has no goods for, and waits until the
 * empty-state layout becomes visible.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.await;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.classIntent;

import android.view.View;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeClassifyActivityTest extends TestServer.AppTest {

    @Test
    public void classWithoutGoodsShowsTheEmptyView() throws Exception {
        HomeClassifyActivity classify = Robolectric.buildActivity(HomeClassifyActivity.class, classIntent(HomeClassifyActivity.class, "儿童疫苗", "21")).setup().get();
        // There is no separate assertion: the empty layout becoming visible after loading is the
        // whole check.
        await(() -> classify.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
    }
}
