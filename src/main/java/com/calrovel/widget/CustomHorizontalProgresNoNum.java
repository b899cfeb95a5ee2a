/*
 * Applies the platform horizontal progress style through the constructor's default-style attribute
 * and fixes the maximum at 100, so progress values read as percent.
 */
package com.calrovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal 0..100 progress bar without a number. */
public class CustomHorizontalProgresNoNum extends ProgressBar {
    public CustomHorizontalProgresNoNum(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
