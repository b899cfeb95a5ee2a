/*
 * Helpers shared by the near-tab tests. near() hosts NearFragment in a bare AppCompatActivity at a
 * given location. The other helpers read the map's markers, run the looper until a condition
 * holds, and lay views out so that list rows can be found by their text. The location is handed
 * over through the stub.location system property, which stays set in the JVM until the next near()
 * call overwrites it.
 */
package com.calrovel.wmb.ui.fragments.near;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the near and store tests: the near tab in a plain activity, its markers, lists laid out. */
public final class NearScreens {
    /** NearFragment in a plain activity with the app's theme, as MainActivity hosts it, at this location. */
    public static NearFragment near(String location) {
        // Set before anything is built, so whatever reads the property during setup and the first
        // loads already sees this location.
        System.setProperty("stub.location", location);
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // setTheme comes before setup(), which runs onCreate, so the activity's views are made
        // with AppTheme.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = c.setup().get();
        NearFragment near = NearFragment.Companion.newInstance();
        // commitNow adds the fragment at once, so its view and map exist when near() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, near).commitNow();
        return near;
    }

    public static AMap map(NearFragment near) {
        // Throws if the fragment has no view, for example after it was removed.
        return ((MapView) near.getView().findViewById(R.id.cur_tmv_map)).getMap();
    }

    /** The store names on the map's markers (the first line of each title), oldest first. */
    public static List<String> marked(NearFragment near) {
        List<String> names = new ArrayList<>();
        for (Marker m : map(near).getMapScreenMarkers()) {
            // Splitting at the first newline keeps only the store name, so a title of
            // "name\ndescription" gives "name". A title without a newline is kept whole, and a
            // null title throws.
            names.add(m.getTitle().split("\n")[0]);
        }
        return names;
    }

    /** Runs the looper, letting time pass, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        TestServer.awaitFrames(condition);
    }

    /** Lays a list (or any view) out at phone size, so that its rows exist, and returns it. */
    public static <T extends View> T laidOut(T view) {
        // The width is exactly 1080 and the height at most 1920. layout then uses the measured
        // height, so a short list is not stretched to full height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** The list with this id on the screen, once its adapter is set (the reply has come), laid out. */
    public static RecyclerView list(Activity screen, int id) throws InterruptedException {
        RecyclerView rv = screen.findViewById(id);
        // The adapter is set only when the reply is handled, so laying the list out earlier would
        // give no rows.
        await(() -> rv.getAdapter() != null);
        return laidOut(rv);
    }

    /** The row of a laid-out list whose text (or a child's text) is this. */
    public static View row(ViewGroup list, String text) {
        // Only rows that exist as children are searched, so the list must be laid out first. The
        // first row whose texts contain the text exactly wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every text in the list, so a failure shows which rows were there.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The texts of the TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks the views depth-first. A TextView, and so an EditText or Button too, adds its own
        // text and is not searched further. A ViewGroup adds its children's texts in child order,
        // and any other view adds nothing.
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private NearScreens() {
    }
}
