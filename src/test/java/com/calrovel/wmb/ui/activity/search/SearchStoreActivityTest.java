/*
 * Checks the store results screen, two tabs (综合 and 销量) fed by the test server with the same
 * search text, plus the store detail link and the province/city filter dialog. The screen sets a
 * new adapter on each tab for every reply. `names` waits for a first adapter or the empty state.
 * `reload` records both adapters and waits until both are replaced, which marks the end of any
 * search or filter change.
 */
package com.calrovel.wmb.ui.activity.search;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.calrovel.wmb.ui.activity.search.SearchScreens.page;
import static com.calrovel.wmb.ui.activity.search.SearchScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Store results of a search (综合 and 销量), searching again, opening a store, and the province/city filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchStoreActivityTest extends TestServer.AppTest {
    /** The name view of each tab's rows. */
    private static final int[] NAMES = {R.id.tv_name, R.id.txt_storeName};
    private SearchStoreActivity activity;

    private void open(String text) {
        // The search text comes from the "searchText" extra, as the search entry screen passes it.
        activity = Robolectric.buildActivity(SearchStoreActivity.class, new Intent().putExtra("searchText", text)).setup().get();
    }

    private View tab(int index) {
        return page(activity.findViewById(R.id.vp_searchStore), index);
    }

    private RecyclerView list(int index) {
        return tab(index).findViewById(R.id.rv_stores);
    }

    /** The store names tab index shows once its reply is in. */
    private List<String> names(int index) throws InterruptedException {
        // A first reply is in once the tab has any adapter or shows `layout_null`; an empty
        // adapter counts as loaded here.
        TestServer.await(() -> list(index).getAdapter() != null
                || tab(index).findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        return rows(list(index), NAMES[index]);
    }

    /** Waits until both tabs have shown a new reply after action. */
    private void reload(Runnable action) throws InterruptedException {
        // Both adapters are captured before the action runs, so a reply already on screen cannot
        // satisfy the wait.
        RecyclerView.Adapter first = list(0).getAdapter();
        RecyclerView.Adapter second = list(1).getAdapter();
        action.run();
        TestServer.await(() -> list(0).getAdapter() != first && list(1).getAdapter() != second);
    }

    @Test
    public void bothTabsShowTheMatchingStoresAndAStoreOpensItsPage() throws Exception {
        open("品");
        // 品 matches two stores, listed in opposite orders by the two tabs.
        assertEquals(Arrays.asList("贝贝母婴生活馆", "羊城家庭药房"), names(0));
        assertEquals(Arrays.asList("羊城家庭药房", "贝贝母婴生活馆"), names(1));

        list(1).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.calrovel.wmb.ui.activity.store.StoreDetailsActivity", started.getComponent().getClassName());
        // The tapped row is 羊城家庭药房, and it opens StoreDetailsActivity with its id as a string
        // extra.
        assertEquals("4", started.getStringExtra("storeId"));
    }

    @Test
    public void searchingAgainReplacesTheStoresOfBothTabs() throws Exception {
        open("品");
        // Both first replies must be in before the new search. Otherwise a late one could replace
        // an adapter and end `reload` early.
        names(0);
        names(1);
        reload(() -> {
            ((EditText) activity.findViewById(R.id.ev_searchStore)).setText("维生素");
            activity.findViewById(R.id.tv_searching).performClick();
        });
        assertEquals(Collections.singletonList("优选营养旗舰店"), names(0));
        assertEquals(Collections.singletonList("优选营养旗舰店"), names(1));
    }

    @Test
    public void theFilterNarrowsBothTabsToAProvinceOrCityAndResetShowsAllAgain() throws Exception {
        open("品");
        names(0);
        names(1);
        activity.findViewById(R.id.tv_filtrate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView provinces = dialog.findViewById(R.id.rv_dispatchs);
        RecyclerView cities = dialog.findViewById(R.id.rv_citys);
        // The filter's lists come from the server. There is one province with two cities, and
        // waiting on the city list covers both.
        TestServer.await(() -> cities.getAdapter() != null);
        assertEquals(Collections.singletonList("广东省"), rows(provinces, R.id.tv_text));
        assertEquals(Arrays.asList("深圳市", "广州市"), rows(cities, R.id.tv_text));

        // Picking the second city, 广州市, leaves the one store located there in both tabs.
        cities.getChildAt(1).performClick();
        reload(() -> dialog.findViewById(R.id.tv_filtrate_confirm).performClick());
        assertEquals(Collections.singletonList("羊城家庭药房"), names(0));
        assertEquals(Collections.singletonList("羊城家庭药房"), names(1));

        activity.findViewById(R.id.tv_filtrate).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView provinces2 = again.findViewById(R.id.rv_dispatchs);
        TestServer.await(() -> provinces2.getAdapter() != null);
        // Called only for its layout pass, so child 0 of the province list exists before the tap.
        rows(provinces2, R.id.tv_text);
        // Choosing the province widens the filter back to both of its stores.
        provinces2.getChildAt(0).performClick();
        reload(() -> again.findViewById(R.id.tv_filtrate_confirm).performClick());
        assertEquals(Arrays.asList("贝贝母婴生活馆", "羊城家庭药房"), names(0));

        activity.findViewById(R.id.tv_filtrate).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        TestServer.await(() -> ((RecyclerView) third.findViewById(R.id.rv_citys)).getAdapter() != null);
        rows(third.findViewById(R.id.rv_citys), R.id.tv_text);
        // A city is picked, but reset is tapped instead of confirm. Both tabs then return to the
        // unfiltered results in their own orders.
        third.findViewById(R.id.rv_citys).findViewById(R.id.tv_text).performClick();
        reload(() -> third.findViewById(R.id.tv_filtrate_reset).performClick());
        assertEquals(Arrays.asList("贝贝母婴生活馆", "羊城家庭药房"), names(0));
        assertEquals(Arrays.asList("羊城家庭药房", "贝贝母婴生活馆"), names(1));
    }
}
