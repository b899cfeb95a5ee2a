/*
 * Runs Robolectric tests of the class tab. A list of first-level classes drives a ViewPager whose
 * pages are ReclassifyFragment instances listing second-level classes. setUp hosts a new fragment
 * in a bare AppCompatActivity before each test. Data comes from the test server asynchronously, so
 * page waits until the pager has an adapter and the wanted page has its own adapter before
 * returning it. assertSelected checks the selection rule: exactly one row is bold and shows its
 * marker line.
 */
package com.calrovel.wmb.ui.fragments.classify;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.calrovel.wmb.ui.activity.search.SearchScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1: first-level classes with the class banner, and each class's second-level classes. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends TestServer.AppTest {
    private AppCompatActivity host;
    private ClassifyFragment fragment;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = ClassifyFragment.Companion.newInstance();
        // commitNow attaches the fragment synchronously, so the helpers can call getView at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private RecyclerView view(int id) {
        return fragment.getView().findViewById(id);
    }

    /** The page of the class at index, once its second-level classes have arrived. */
    private ReclassifyFragment page(int index) throws InterruptedException {
        ViewPager pager = fragment.getView().findViewById(R.id.nsvp_classify);
        // Both checks are needed: the pager gets an adapter once the first-level classes load, and
        // the page's own adapter appears only when its second-level classes arrive.
        TestServer.await(() -> pager.getAdapter() != null
                && ((ReclassifyFragment) ((ClassifyFragment.MainAdapter) pager.getAdapter()).getItem(index)).getAdapter() != null);
        return (ReclassifyFragment) ((ClassifyFragment.MainAdapter) pager.getAdapter()).getItem(index);
    }

    /** Only the row at index is bold with its marker line showing. */
    private static void assertSelected(RecyclerView classes, int index) {
        for (int i = 0; i < classes.getChildCount(); i++) {
            TextView name = classes.getChildAt(i).findViewById(R.id.tv_classify_name);
            // The typeface is compared by identity with the shared bold default, so a bold
            // typeface created any other way would not count as selected.
            assertEquals(i == index, name.getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD));
            assertEquals(i == index, classes.getChildAt(i).findViewById(R.id.tv_classify_line).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void showsTheFirstLevelClassesWithTheFirstSelectedAndTheBannerOpensItsGoods() throws Exception {
        // Waits for both the list adapter and the fragment's class list, since the rows are read
        // right after.
        TestServer.await(() -> view(R.id.rv_goods_class).getAdapter() != null && fragment.getList() != null);
        RecyclerView classes = view(R.id.rv_goods_class);
        assertEquals(Arrays.asList("体检服务", "母婴健康", "营养保健", "家庭药箱"), rows(classes, R.id.tv_classify_name));
        assertSelected(classes, 0);

        // The class banner image opens the goods detail screen for goods 102.
        fragment.getView().findViewById(R.id.riv_claasify_img).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.calrovel.wmb.ui.activity.GoodDetailActivity", started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("goodsId"));
    }

    @Test
    public void aClassShowsItsSecondLevelClassesAndOneOpensItsGoods() throws Exception {
        ReclassifyFragment first = page(0);
        assertEquals("体检服务", ((TextView) first.getView().findViewById(R.id.tv_reclassify_title)).getText().toString());
        RecyclerView sub = first.getView().findViewById(R.id.rv_reclassifys);
        assertEquals(Arrays.asList("体检套餐", "口腔护理"), rows(sub, R.id.tv_reclassify_name));

        // Row 1 is the second sub-class; its Intent carries the title and class id 12 as strings.
        sub.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.calrovel.wmb.ui.activity.goods.GoodClassifyActivity", started.getComponent().getClassName());
        assertEquals("口腔护理", started.getStringExtra("title"));
        assertEquals("12", started.getStringExtra("classid"));
    }

    @Test
    public void tappingAClassSelectsItAndShowsItsPage() throws Exception {
        // page(1) waits for the data, so the class rows exist before the tap.
        page(1);
        RecyclerView classes = view(R.id.rv_goods_class);
        rows(classes, R.id.tv_classify_name);
        classes.getChildAt(1).performClick();
        ViewPager pager = fragment.getView().findViewById(R.id.nsvp_classify);
        // After the tap the pager is already on the tapped index, with no waiting.
        assertEquals(1, pager.getCurrentItem());
        // The rows are read again after the tap so the selection check sees them as rebound.
        rows(classes, R.id.tv_classify_name);
        assertSelected(classes, 1);
        assertEquals(Arrays.asList("儿童疫苗", "母婴用品", "婴儿辅食"),
                rows(page(1).getView().findViewById(R.id.rv_reclassifys), R.id.tv_reclassify_name));
    }
}
