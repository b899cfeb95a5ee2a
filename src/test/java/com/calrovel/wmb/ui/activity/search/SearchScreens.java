/*
 * Helpers that read what list, pager and chip screens show, for the search and classify tests.
 * `rows` forces a layout first, because Robolectric does not lay out a RecyclerView by itself.
 * `page` reaches a pager tab's view through its adapter. `chips` reads the labels of a chip
 * container.
 */
package com.calrovel.wmb.ui.activity.search;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Reading what the classify and search screens show. */
public final class SearchScreens {
    /** The text of view id in every row a list shows, top to bottom. */
    public static List<String> rows(RecyclerView list, int id) {
        // A fixed 1080×5000 size gives the RecyclerView room to bind a child for every item in
        // these short lists. After this, `getChildCount` equals the rows shown, and the idle runs
        // any work posted during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        shadowMainLooper().idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must contain a TextView with this id; rows are read top to bottom in child
            // order.
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The view of the page at index of a pager of fragments. */
    public static View page(ViewPager pager, int index) {
        // Needs the adapter's `getItem` to return the fragment already attached to the pager. A
        // newly built fragment would have no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The texts of the chips in a container. */
    public static List<String> chips(ViewGroup box) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            // Each direct child of the container must be a TextView.
            out.add(((TextView) box.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private SearchScreens() {
    }
}
