/*
 * Sizes the popup to its content and makes it focusable; the transparent background lets the popup
 * handle outside taps and the back key without a visible frame.
 */
package com.calrovel.widget.popu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A focusable popup of the given view that a tap outside or the back key closes. */
public class PopupWindowBase extends PopupWindow {
    public PopupWindowBase(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
