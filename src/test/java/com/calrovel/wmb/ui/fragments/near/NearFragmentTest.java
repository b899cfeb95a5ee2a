/*
 * Checks the near tab's map, with NearScreens hosting NearFragment in a plain activity at a
 * location given as "lat,lng" text. With a location, four stores are marked in a fixed order and
 * the camera is centred on it. Picking a class in the type popup narrows the markers, and tapping
 * a marker's info window starts StoreDetailsActivity with that store's id. With an empty location,
 * the same stores come in another order and the camera gets no target. Detaching and re-attaching
 * the fragment loads new classes and the stores again, and removing it drops its view.
 */
package com.calrovel.wmb.ui.fragments.near;

import static com.calrovel.wmb.ui.fragments.near.NearScreens.await;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.laidOut;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.map;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.marked;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.near;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest extends TestServer.AppTest {
    @Test
    public void marksNearbyStoresFiltersByClassAndOpensOne() throws Exception {
        NearFragment near = near("22.543,114.057");
        // Both the four markers and the classes must have arrived, and TestServer.drain is run,
        // before the order is compared.
        await(() -> marked(near).size() == 4 && near.getClassifys() != null);
        TestServer.drain();
        // With a location, 优选营养旗舰店 comes second. The empty-location test expects 贝贝母婴生活馆 there
        // instead.
        assertEquals(Arrays.asList("康健体检中心", "优选营养旗舰店", "贝贝母婴生活馆", "羊城家庭药房"), marked(near));
        // The longitude is the second number of "22.543,114.057", compared within 1e-9.
        assertEquals(114.057, map(near).getCameraPosition().target.longitude, 1e-9);

        TextView type = near.getView().findViewById(R.id.tv_type);
        type.performClick();
        // The popup is taken as the application's latest popup window, so it must be the last
        // popup shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list gets laid out here so that its rows exist as children before row()
        // searches them by text.
        RecyclerView types = laidOut(pop.getContentView().findViewById(R.id.rv_map_types));
        assertEquals(5, types.getAdapter().getItemCount());
        row(types, "母婴健康").performClick();
        assertEquals("母婴健康", type.getText().toString());
        await(() -> marked(near).equals(Arrays.asList("贝贝母婴生活馆")));

        // After the filter only one store is left, so marker 0 is 贝贝母婴生活馆.
        Marker store = map(near).getMapScreenMarkers().get(0);
        store.showInfoWindow();
        MapView view = near.getView().findViewById(R.id.cur_tmv_map);
        // The info window is read as the MapView's first child. Its text is the marker title: the
        // name, a newline, then the store's description.
        TextView info = (TextView) view.getChildAt(0);
        assertEquals("贝贝母婴生活馆\n母婴用品、婴儿辅食", info.getText().toString());
        info.performClick();
        Intent started = shadowOf(near.getActivity()).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), started.getComponent().getClassName());
        // storeId travels as a String extra, "2" for this store.
        assertEquals("2", started.getStringExtra("storeId"));
    }

    @Test
    public void withoutAFixTheStoresComeUnsortedOnceTheClassesArrive() throws Exception {
        NearFragment near = near("");
        await(() -> marked(near).size() == 4);
        assertEquals(Arrays.asList("康健体检中心", "贝贝母婴生活馆", "优选营养旗舰店", "羊城家庭药房"), marked(near));
        // Without a location the camera target stays null, so the map is never moved.
        assertNull(map(near).getCameraPosition().target);
    }

    @Test
    public void comingBackToTheTabSetsTheMapUpAgainAndLeavingStopsIt() throws Exception {
        NearFragment near = near("22.543,114.057");
        await(() -> marked(near).size() == 4);
        FragmentManager fm = near.getFragmentManager();
        await(() -> near.getClassifys() != null);
        TestServer.drain();
        // Kept so that, after re-attaching, the identity check can prove a new classes object was
        // fetched rather than the old one reused.
        Object first = near.getClassifys();
        fm.beginTransaction().detach(near).commitNow();
        fm.beginTransaction().attach(near).commitNow();
        // the classes come again (a new list) and the stores they reload
        await(() -> marked(near).size() == 4 && near.getClassifys() != first);
        TestServer.drain();
        near.getView().findViewById(R.id.tv_type).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = laidOut(pop.getContentView().findViewById(R.id.rv_map_types));
        // getChildCount counts rows that were laid out, so 5 means every class got a row at 1080
        // wide and at most 1920 high.
        assertEquals(5, types.getChildCount());

        fm.beginTransaction().remove(near).commitNow();
        // Removing the fragment with commitNow destroys its view at once, so getView is already
        // null.
        assertNull(near.getView());
    }
}
