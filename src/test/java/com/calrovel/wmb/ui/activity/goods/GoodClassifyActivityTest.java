/*
 * Opens the class-goods screen for one class and checks that its title, its three sort tabs and
 * that class's goods appear, while goods of another class do not.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.await;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.classIntent;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.calrovel.wmb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodClassifyActivityTest extends TestServer.AppTest {


    @Test
    public void showsTheTitleAndTheClassGoodsInThreeTabs() throws Exception {
        GoodClassifyActivity classify = Robolectric.buildActivity(GoodClassifyActivity.class, classIntent(GoodClassifyActivity.class, "口腔护理", "12")).setup().get();
        View screen = classify.getWindow().getDecorView();
        // Waiting for one goods name first lets the list load before the other texts are checked.
        // The null result below then means the goods are absent, not merely not yet loaded.
        await(() -> text(screen, "成人洗牙护理") != null);
        for (String shown : new String[]{"口腔护理", "销量", "价格", "评分", "儿童口腔检查"}) {
            assertNotNull(shown, text(screen, shown));
        }
        assertNull(text(screen, "年度全面体检套餐"));
    }
}
