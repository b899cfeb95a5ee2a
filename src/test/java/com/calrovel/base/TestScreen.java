/*
 * Each onRefresh overload appends its arguments in the form the tests compare, in arrival order:
 * () for no arguments, (42) for one, (price, 9.90) for a tag and a value.
 */
package com.calrovel.base;

import android.os.Bundle;

import com.calrovel.wmb.R;

import java.util.ArrayList;
import java.util.List;

/** A bare BaseSwipeBackActivity for the tests; records what RefreshListener delivers to it. */
public class TestScreen extends BaseSwipeBackActivity {
    public final List<String> received = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate to affect the views created there.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void onRefresh() {
        received.add("()");
    }

    @Override
    public void onRefresh(Object obj) {
        received.add("(" + obj + ")");
    }

    @Override
    public void onRefresh(String tag, Object obj) {
        received.add("(" + tag + ", " + obj + ")");
    }
}
