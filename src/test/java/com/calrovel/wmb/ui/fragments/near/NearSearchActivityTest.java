/*
 * Checks the store search that opens from the near tab's search field. search() taps the field and
 * builds NearSearchActivity from the intent that tap started. history() reads the saved words back
 * through DBManager. Searching for a typed word finishes the search screen, puts the word in the
 * near tab's field, narrows the markers and saves the word once. An empty word is refused with a
 * toast, a hot word searches without adding a record, and the delete icon empties and hides the
 * history.
 */
package com.calrovel.wmb.ui.fragments.near;

import static com.calrovel.wmb.ui.fragments.near.NearScreens.await;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.marked;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.near;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.db.DBManager;
import com.calrovel.wmb.db.SearchTextDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearSearchActivityTest extends TestServer.AppTest {
    private static NearSearchActivity search(NearFragment near) {
        // The tap only records the intent on the near tab's activity, so the search screen is
        // built by hand from that intent.
        near.getView().findViewById(R.id.et_map_search).performClick();
        Intent intent = shadowOf(near.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(NearSearchActivity.class, intent).setup().get();
    }

    private static List<String> history(NearSearchActivity s) {
        List<String> out = new ArrayList<>();
        // Reads all saved search words in the order queryUserList returns them.
        for (SearchTextDb row : DBManager.getInstance(s).queryUserList()) {
            out.add(row.getSearchText());
        }
        return out;
    }

    @Test
    public void searchesStoresByNameAndKeepsTheWord() throws Exception {
        NearFragment near = near("22.543,114.057");
        await(() -> marked(near).size() == 4);
        NearSearchActivity s = search(near);
        ViewGroup hot = s.findViewById(R.id.afl_key_word);
        // The hot words arrive by reply, so the test waits for all eight before reading the first
        // one.
        await(() -> hot.getChildCount() == 8);
        assertEquals("体检套餐", ((TextView) hot.getChildAt(0)).getText().toString());

        ((EditText) s.findViewById(R.id.et_search)).setText("贝贝");
        s.findViewById(R.id.tv_search).performClick();
        // The search screen is finishing, yet the word already shows in the near tab's field,
        // which is still held from the earlier call.
        assertTrue(s.isFinishing());
        assertEquals("贝贝", ((TextView) near.getView().findViewById(R.id.et_map_search)).getText().toString());
        await(() -> marked(near).equals(Arrays.asList("贝贝母婴生活馆")));
        // One search with "贝贝" leaves exactly one record.
        assertEquals(Arrays.asList("贝贝"), history(s));
    }

    @Test
    public void historyAndHotWordsSearchAgainWithoutNewRecordsAndAnEmptyWordIsRefused() throws Exception {
        NearFragment near = near("22.543,114.057");
        NearSearchActivity s = search(near);
        s.findViewById(R.id.tv_search).performClick();
        // An empty field shows the toast, and no search or record follows from it.
        assertEquals("请输入要查找的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_search)).setText("康健");
        s.findViewById(R.id.tv_search).performClick();
        await(() -> marked(near).equals(Arrays.asList("康健体检中心")));

        // A new search screen shows the history section because a word was saved, and the section
        // holds only that word.
        s = search(near);
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_historySearch).getVisibility());
        assertEquals(Arrays.asList("康健"), texts(s.findViewById(R.id.afl_search_history)));
        ViewGroup hot = s.findViewById(R.id.afl_key_word);
        await(() -> hot.getChildCount() == 8);
        // The fourth hot word narrows the map to 优选营养旗舰店 alone, and the history still holds only
        // "康健" afterwards.
        hot.getChildAt(3).performClick();
        await(() -> marked(near).equals(Arrays.asList("优选营养旗舰店")));
        assertEquals(Arrays.asList("康健"), history(s));

        s = search(near);
        // The delete icon both hides the history section and empties the saved words.
        s.findViewById(R.id.iv_del).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.rl_historySearch).getVisibility());
        assertTrue(history(s).isEmpty());
    }
}
