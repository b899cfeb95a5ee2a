/*
 * Keeps a SparseArray of page roots keyed by position. onMeasure measures the root stored for the
 * current item and fixes the pager to that height. Registering a root and selecting a page both
 * call requestLayout, so the measurement runs again whenever either changes.
 */
package com.calrovel.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/** A ViewPager as tall as the page on show; pages register their root with setObjectForPosition. */
public class CustomViewpager extends ViewPager {
    /**
     * A later registration for the same position replaces the earlier view.
     */
    private final SparseArray<View> pages = new SparseArray<>();

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setObjectForPosition(View view, int position) {
        pages.put(position, view);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A position with no registered view leaves the caller's height spec unchanged, so the
        // pager measures as a plain ViewPager.
        View page = pages.get(getCurrentItem());
        if (page != null) {
            // UNSPECIFIED lets the page report its full content height rather than the pager's
            // current bound.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
