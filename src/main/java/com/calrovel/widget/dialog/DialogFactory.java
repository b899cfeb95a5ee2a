/*
 * Sets up a Dialog's window as a transparent, full-width sheet pinned to the bottom around a
 * caller-built view, with the style's enter and exit animations.
 */
package com.calrovel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrovel.wmb.R;

/**
 * A dialog showing the given view full width at the bottom of the screen (share panels, the
 * pay-password keypad, confirmations). cancelOnTouchOutside: a tap outside closes it;
 * cancelable: the back key closes it. All callers pass (false, true).
 */
public class DialogFactory extends Dialog {

    public DialogFactory(Context context, View contentView, boolean cancelOnTouchOutside, boolean cancelable) {
        super(context, R.style.MyAlertDialog);
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without the decor's own padding, MATCH_PARENT reaches both screen edges; the transparent
        // background leaves only the content view's own shape visible.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, and only as tall as the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
    }
}
