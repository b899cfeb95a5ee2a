/*
 * Checks the goods results screen, a pager of three tabs (sales, price, rating) that each query
 * the test server with the same search text. Each tab has its own row layout, so NAMES maps the
 * tab index to the view holding the goods name. `names` waits until a tab shows either rows or its
 * empty state. `loadMore` pulls up to fetch the second page. `filter` drives the filter dialog and
 * waits for the sales tab to get a new adapter, which the screen builds for each fresh reply.
 */
package com.calrovel.wmb.ui.activity.search;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calrovel.net.utils.PrefUtils;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static com.calrovel.wmb.ui.activity.search.SearchScreens.page;
import static com.calrovel.wmb.ui.activity.search.SearchScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Goods results of a search in three tabs (sales, price, rating), searching again, and the filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodActivityTest extends TestServer.AppTest {
    /** The name view of each tab's rows. */
    private static final int[] NAMES = {R.id.chechbang_name, R.id.good_item_content, R.id.goodname};
    private SearchGoodActivity activity;

    /**
     * The search text arrives only through the "searchText" extra; an empty string matches every
     * one of the 13 goods.
     */
    private void open(String text) {
        activity = Robolectric.buildActivity(SearchGoodActivity.class, new Intent().putExtra("searchText", text)).setup().get();
    }

    /**
     * The index is the tab position: 0 sales, 1 price, 2 rating.
     */
    private View tab(int index) {
        return page(activity.findViewById(R.id.cvp_searchGood), index);
    }

    /** The goods names tab index shows once its reply is in. */
    private List<String> names(int index) throws InterruptedException {
        // A reply either fills the adapter or shows `layout_null`. Waiting on both covers a search
        // with no matches.
        RecyclerView list = tab(index).findViewById(R.id.rv_goods);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                || tab(index).findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        return rows(list, NAMES[index]);
    }

    @Test
    public void eachTabShowsTheMatchingGoodsInItsOrder() throws Exception {
        open("婴儿");
        // The same three goods in each tab's own order. The price tab starts with 湿巾 and the
        // rating tab with 纸尿裤.
        assertEquals(Arrays.asList("婴儿湿巾 80抽", "婴儿纸尿裤", "有机婴儿米粉"), names(0));
        assertEquals(Arrays.asList("婴儿湿巾 80抽", "有机婴儿米粉", "婴儿纸尿裤"), names(1));
        assertEquals(Arrays.asList("婴儿纸尿裤", "婴儿湿巾 80抽", "有机婴儿米粉"), names(2));
    }

    /** Pulls a tab up at the end of its first 10 goods, as a finger does to load more, and waits for the other 3. */
    private void loadMore(int index) throws InterruptedException {
        // Pages hold 10 goods, so 10 marks the first reply. With 13 goods in all, a successful
        // second page brings the count to 13.
        RecyclerView list = tab(index).findViewById(R.id.rv_goods);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        // `awaitFrames` keeps laying out until the list cannot scroll further down, so the pull-up
        // lands at the true end.
        TestServer.awaitFrames(() -> !list.canScrollVertically(1));
        // -1 pulls upward, the load-more direction.
        MyFamilyActivityScreens.pull(tab(index).findViewById(R.id.refresh_goodList), -1);
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void searchingAgainAfterLoadingMoreReplacesTheResultsOfEveryTab() throws Exception {
        open("");
        for (int i = 0; i < 3; i++) {
            loadMore(i);
        }
        // every tab's first results land before the new search (a late one would be added to the new results)
        TestServer.drain();
        ((EditText) activity.findViewById(R.id.ev_searchGood)).setText("维生素");
        // The new search reloads every tab. Tab 2 reaching 2 items is the sign that the last tab
        // has its new reply.
        activity.findViewById(R.id.tv_searching).performClick();
        TestServer.await(() -> ((RecyclerView) tab(2).findViewById(R.id.rv_goods)).getAdapter() != null
                && ((RecyclerView) tab(2).findViewById(R.id.rv_goods)).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("维生素C泡腾片", "复合维生素片"), names(0));
        assertEquals(Arrays.asList("维生素C泡腾片", "复合维生素片"), names(1));
        assertEquals(Arrays.asList("复合维生素片", "维生素C泡腾片"), names(2));
    }

    /** Taps the price tab of the tab strip. */
    private void tapPriceTab() {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.psTab_searchGood)).getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void tappingThePriceTabAgainFlipsItsOrder() throws Exception {
        open("婴儿");
        // Waits for the price tab's first reply before tapping, so the taps act on a loaded tab.
        names(1);
        tapPriceTab();
        // The first tap selects the price tab and the second reverses its order. A third tap,
        // below, restores the ascending order.
        tapPriceTab();
        assertEquals(Arrays.asList("婴儿纸尿裤", "有机婴儿米粉", "婴儿湿巾 80抽"), names(1));
        tapPriceTab();
        assertEquals(Arrays.asList("婴儿湿巾 80抽", "有机婴儿米粉", "婴儿纸尿裤"), names(1));
    }

    @Test
    public void noMatchShowsTheEmptyStateEvenWhenThePriceOrderIsFlipped() throws Exception {
        // No good contains this text, so all three tabs show the empty layout. That still holds
        // after the price order is flipped.
        open("不存在的商品");
        names(1);
        tapPriceTab();
        tapPriceTab();
        for (int i = 0; i < 3; i++) {
            assertEquals(Collections.emptyList(), names(i));
            assertEquals(View.VISIBLE, tab(i).findViewById(R.id.layout_null).getVisibility());
        }
    }

    @Test
    public void withoutNetworkEveryTabShowsTheGenericNoticeAndNoResults() throws Exception {
        // Net state 0 makes every request fail at once. The screen then toasts 数据异常, sets no
        // adapter and leaves the empty layout hidden, so "failed" looks different from "nothing
        // found".
        PrefUtils.setNetState(RuntimeEnvironment.getApplication(), 0);
        open("婴儿");
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            assertNull(((RecyclerView) tab(i).findViewById(R.id.rv_goods)).getAdapter());
            assertEquals(View.GONE, tab(i).findViewById(R.id.layout_null).getVisibility());
        }
    }

    /** Opens the filter, lets set choose in it, confirms, and waits for the sales tab to reload. */
    private void filter(Consumer<Dialog> set) throws InterruptedException {
        // The filter dialog's city list comes from the server, so the checks wait for its adapter
        // before `set` touches anything.
        activity.findViewById(R.id.tv_filtrate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView cities = dialog.findViewById(R.id.rv_citys);
        TestServer.await(() -> cities.getAdapter() != null);
        set.accept(dialog);
        RecyclerView list = tab(0).findViewById(R.id.rv_goods);
        RecyclerView.Adapter before = list.getAdapter();
        dialog.findViewById(R.id.tv_filtrate_confirm).performClick();
        // Confirming rebuilds the sales tab's adapter, so a different adapter object means the
        // filtered reply is in.
        TestServer.await(() -> list.getAdapter() != before);
    }

    @Test
    public void aFilterAfterLoadingMoreShowsItsGoodsFromTheFirstPage() throws Exception {
        // After the second page has loaded, a filter must start over from page one. The three
        // service goods must come out alone, not appended to the earlier 13.
        open("");
        loadMore(0);
        filter(d -> ((CheckBox) d.findViewById(R.id.cb_filtrate_server)).setChecked(true));
        assertEquals(Arrays.asList("成人洗牙护理", "年度全面体检套餐", "儿童口腔检查"), names(0));
    }

    @Test
    public void theFilterNarrowsTheGoodsToServicesOrACityOrAPriceRangeAndResetShowsAllAgain() throws Exception {
        // 体 matches a thermometer and a checkup package; the checks below narrow the results in
        // three ways.
        open("体");
        assertEquals(Arrays.asList("电子体温计", "年度全面体检套餐"), names(0));

        // Services-only keeps the checkup package in all three tabs, not just the sales tab.
        filter(d -> ((CheckBox) d.findViewById(R.id.cb_filtrate_server)).setChecked(true));
        for (int i = 0; i < 3; i++) {
            assertEquals(Collections.singletonList("年度全面体检套餐"), names(i));
        }

        filter(d -> {
            RecyclerView cities = d.findViewById(R.id.rv_citys);
            assertEquals(Arrays.asList("深圳市", "广州市"), rows(cities, R.id.tv_text));
            // The second city, 广州市, holds only the thermometer.
            cities.getChildAt(1).performClick();
        });
        for (int i = 0; i < 3; i++) {
            assertEquals(Collections.singletonList("电子体温计"), names(i));
        }

        filter(d -> {
            ((EditText) d.findViewById(R.id.ev_startPrice)).setText("100");
            ((EditText) d.findViewById(R.id.ev_endPrice)).setText("2000");
        });
        assertEquals(Collections.singletonList("年度全面体检套餐"), names(0));

        activity.findViewById(R.id.tv_filtrate).performClick();
        RecyclerView list = tab(0).findViewById(R.id.rv_goods);
        RecyclerView.Adapter before = list.getAdapter();
        // Reset takes effect at once, with no confirm, and brings back both matches.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_filtrate_reset).performClick();
        TestServer.await(() -> list.getAdapter() != before);
        assertEquals(Arrays.asList("电子体温计", "年度全面体检套餐"), names(0));
    }
}
