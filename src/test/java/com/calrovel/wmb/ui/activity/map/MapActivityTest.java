/*
 * Checks the map screen opened from a store's address. The screen should place one marker at the
 * store's coordinates with the address as its title, centre the camera there and show the address
 * text over the map. Navigation hands a geo: Intent to whatever activity the package manager
 * resolves. The test first clicks with no handler to get the refusal toast, then registers a fake
 * activity with a geo filter and clicks again. A second test starts the screen with only an
 * address extra and expects no marker and no navigation.
 */
package com.calrovel.wmb.ui.activity.map;

import com.calrovel.wmb.TestServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calrovel.wmb.ui.fragments.near.NearScreens.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.calrovel.wmb.R;
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivity;
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends TestServer.AppTest {
    @Test
    public void marksTheStoreAndHandsItToAMapApp() throws Exception {
        StoreDetailsActivity store = StoreDetailsActivityTest.open("1");
        // Waits until the store has loaded, because the address click passes its data on.
        await(() -> StoreDetailsActivityTest.text(store, R.id.tv_storeName).equals("康健体检中心"));
        store.findViewById(R.id.tv_store_address).performClick();
        // The Intent queued by the detail screen carries the store's location into MapActivity.
        MapActivity a = Robolectric.buildActivity(MapActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        MapView map = a.findViewById(R.id.mv_store_map);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        // A delta of 1e-9 in effect requires the exact coordinates the server holds for store 1.
        assertEquals(22.5431, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(114.0579, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("深圳市福田区深南大道 1001 号", markers.get(0).getTitle());
        assertEquals(114.0579, map.getMap().getCameraPosition().target.longitude, 1e-9);
        // The MapView's first child is expected to be the address label.
        assertEquals("深圳市福田区深南大道 1001 号", ((TextView) map.getChildAt(0)).getText().toString());

        // With no app able to handle geo:, the screen shows a toast instead of starting anything.
        a.findViewById(R.id.tv_map_navigate).performClick();
        assertEquals("本机未安装地图应用", ShadowToast.getTextOfLatestToast());
        ComponentName mapApp = new ComponentName("org.example.maps", "org.example.maps.Navigate");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // Registering the component with a filter for ACTION_VIEW, the default category and the
        // geo scheme lets the package manager resolve the navigation Intent.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mapApp);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mapApp, geo);
        a.findViewById(R.id.tv_map_navigate).performClick();
        // The URI starts with latitude and then longitude, followed by a q= query.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("geo:22.5431,114.0579?q="));
    }

    @Test
    public void beforeTheStoreIsKnownThereIsNoPlaceToShow() {
        // Only an address is given and no coordinates, so the screen has no place to mark.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("address", "地址");
        MapActivity a = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        MapView map = a.findViewById(R.id.mv_store_map);
        assertTrue(map.getMap().getMapScreenMarkers().isEmpty());
        assertEquals("暂无店铺位置", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_map_navigate).performClick();
        // A null here means the navigate click started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
