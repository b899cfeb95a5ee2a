/*
 * Exercises the search entry screen: history chips read from the local `SearchTextDb` table, hot
 * words fetched from the server, the goods/store switch, and starting a result screen. `setUp`
 * empties the history table that `DBManager` keeps across tests. A test may then seed rows and
 * compare `history()`, the table, with `chips()`, the screen. `search()` types, taps and returns
 * the started intent, or null when nothing was started.
 */
package com.calrovel.wmb.ui.activity.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.db.DBManager;
import com.calrovel.wmb.db.SearchTextDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.calrovel.wmb.ui.activity.search.SearchScreens.chips;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The search entry: history chips, hot words, clearing the history, and the goods or store results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends TestServer.AppTest {
    /**
     * `DBManager.getInstance` returns one shared database, so rows left by one test would show up
     * in the next without `setUp`.
     */
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        db.deleteSearchTextAll();
    }

    private SearchActivity open(String tag) {
        // The "tag" extra chooses the starting search type; "商品" starts on goods.
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("tag", tag)).setup().get();
    }

    /**
     * The stored search texts in the order `queryUserList` returns them; new entries come last.
     */
    private List<String> history() {
        List<String> out = new ArrayList<>();
        for (SearchTextDb t : db.queryUserList()) {
            out.add(t.getSearchText());
        }
        return out;
    }

    private Intent search(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        a.findViewById(R.id.tv_search).performClick();
        // Returns null when the tap started nothing, which is how a refused search is detected.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheHistoryAndHotWordsAndAGoodsSearchIsStoredAndOpensTheGoodsResults() throws Exception {
        db.insertSearchText(new SearchTextDb(null, "奶瓶", new Date()));
        SearchActivity a = open("商品");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_historySearch).getVisibility());
        assertEquals(Collections.singletonList("奶瓶"), chips((ViewGroup) a.findViewById(R.id.afl_search_history)));
        ViewGroup hot = a.findViewById(R.id.afl_key_word);
        // Hot words come from a server reply, so the chip box fills some time after the screen
        // opens.
        TestServer.await(() -> hot.getChildCount() > 0);
        assertEquals(Arrays.asList("体检套餐", "洗牙", "纸尿裤", "维生素", "奶瓶", "血压计", "蛋白粉", "儿童口腔"), chips(hot));

        // The text is trimmed to 婴儿 before it is passed on and stored. It is appended after 奶瓶,
        // and the chip row is redrawn to match.
        Intent started = search(a, " 婴儿 ");
        assertEquals(SearchGoodActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("婴儿", started.getStringExtra("searchText"));
        assertEquals(Arrays.asList("奶瓶", "婴儿"), history());
        assertEquals(Arrays.asList("奶瓶", "婴儿"), chips((ViewGroup) a.findViewById(R.id.afl_search_history)));
    }

    @Test
    public void aStoreSearchOpensTheStoreResultsAndAChipSearchesWithoutStoringAgain() throws Exception {
        db.insertSearchText(new SearchTextDb(null, "母婴", new Date()));
        SearchActivity a = open("商品");
        // The type label opens a popup, and its `tv_share` entry switches the search to 店铺.
        a.findViewById(R.id.tv_searchType).performClick();
        ((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share)).performClick();
        assertEquals("店铺", ((TextView) a.findViewById(R.id.tv_searchType)).getText().toString());

        ((ViewGroup) a.findViewById(R.id.afl_search_history)).getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchStoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("母婴", started.getStringExtra("searchText"));
        assertEquals(Collections.singletonList("母婴"), history());
    }

    @Test
    public void clearingTheHistoryEmptiesTheTableAndHidesIt() throws Exception {
        db.insertSearchText(new SearchTextDb(null, "维生素", new Date()));
        SearchActivity a = open("商品");
        // The delete icon empties the table and hides the history block, leaving no chips.
        a.findViewById(R.id.iv_del).performClick();
        assertEquals(Collections.emptyList(), history());
        assertEquals(View.GONE, a.findViewById(R.id.rl_historySearch).getVisibility());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.afl_search_history)).getChildCount());
    }

    @Test
    public void anEmptyOrBlankSearchIsRefusedAndNothingIsStored() throws Exception {
        SearchActivity a = open("商品");
        // Both an empty and an all-space entry are refused with the same toast, and neither starts
        // a screen or adds history.
        for (String text : new String[]{"", "   "}) {
            assertNull(search(a, text));
            assertEquals("请输入要查找的内容", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Collections.emptyList(), history());
        assertEquals(View.GONE, a.findViewById(R.id.rl_historySearch).getVisibility());
    }
}
