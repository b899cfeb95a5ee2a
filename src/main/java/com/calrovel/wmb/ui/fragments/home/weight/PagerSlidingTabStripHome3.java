/*
 * Builds one equal-width text tab per page of a ViewPager inside a horizontally scrolling strip.
 * It keeps the selected tab coloured and underlined, and scrolls that tab toward the centre.
 * setViewPager must be called first: it stores the pager, registers a listener that calls select
 * and forwards every event to the delegate, and then builds the tabs. Both notifyDataSetChanged
 * and the tab taps read that stored pager. The field current is written only by select, and it is
 * what onDraw and the tap handler read to find the selected tab.
 */
package com.calrovel.wmb.ui.fragments.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page title of the bound ViewPager: a tap shows that page, the
 * selected tab is red and underlined, and page changes are passed on to the listener set with
 * setOnPageChangeListener (a tap on the tab already shown is passed on as onPageSelected again).
 */
public class PagerSlidingTabStripHome3 extends HorizontalScrollView {
    private static final int SELECTED = Color.parseColor("#FF5257");
    private static final int NORMAL = Color.parseColor("#333333");

    /**
     * The only child of the scroll view. Tab index equals page index, which select and onDraw both
     * rely on.
     */
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Index of the selected page. It is 0 until select first runs, and it may point past the last
     * tab. In that case getChildAt returns null, and nothing is scrolled to or underlined.
     */
    private int current;

    public PagerSlidingTabStripHome3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport makes the row at least as wide as the strip, so the weighted tabs
        // share that width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips its own onDraw by default, so without this the underline would never
        // be drawn.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // delegate is read at each event rather than captured here, so setOnPageChangeListener may
        // be called before or after setViewPager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (delegate != null) {
                    delegate.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        // The tabs are built only after the pager is stored, because notifyDataSetChanged
        // dereferences it.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        // A pager without an adapter gives zero tabs. select then has no child to colour, scroll
        // to or underline.
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 12 dp on each side; for example, at density 2.0 this is 24 px.
        int pad = dp(12);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            // Copied to a final local so that each click handler keeps its own index; the loop
            // variable cannot be captured.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current && delegate != null) {
                        // a tap on the tab already shown is passed on again (the price tab flips its order)
                        delegate.onPageSelected(position);
                    }
                    // ViewPager reports onPageSelected only when the item actually changes. That
                    // is why a repeat tap is forwarded by hand above, while any other tap comes
                    // back through the pager listener.
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Applies colours and the underline to the new views. It uses the pager's current page,
        // not the old value of current.
        select(pager.getCurrentItem());
    }

    /**
     * Records the page, recolours every tab, scrolls the chosen tab toward the centre and asks for
     * a redraw of the underline.
     */
    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab. With a strip width of 1080, tab left 900 and tab width 180, it
            // scrolls to 900 - (1080 - 180) / 2 = 450. Tabs near the start clamp to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        // onDraw reads current, so the underline moves only after this redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            // Draws a 2 dp bar along the bottom edge, spanning the selected tab from its left to
            // its right.
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), indicator);
        }
    }

    private int dp(int value) {
        // Truncates toward zero; for example, dp(2) at density 2.625 gives 5.25, which becomes 5
        // px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
