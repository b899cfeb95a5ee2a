/*
 * Replaces the view's background with a GradientDrawable that keeps the original colour, then
 * rounds its corners to half the height on every size change.
 */
package com.calrovel.widget.textview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView on a fully rounded (pill) background of its background colour (light grey if none). */
public class RoundTextView extends TextView {
    private final GradientDrawable pill = new GradientDrawable();

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable bg = getBackground();
        // Only a plain colour background carries over; a drawable background, or none, yields the
        // default grey.
        pill.setColor(bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0xFFF4F5F6);
        setBackground(pill);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height gives semicircular ends, so a 40 px tall view gets radius 20.
        pill.setCornerRadius(h / 2f);
    }
}
