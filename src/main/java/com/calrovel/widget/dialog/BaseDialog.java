/*
 * Keeps the owning activity for subclasses and toasts, and leaves layout and binding to the two
 * hooks that initDialog runs in order.
 */
package com.calrovel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.calrovel.utils.ToastUtil;

/**
 * Base of the app's ButterKnife dialogs. A subclass's constructor styles the window, then calls
 * initDialog(), which sets getContentViewId() and runs initViewsAndEvents() (where it binds).
 */
public abstract class BaseDialog extends Dialog {
    protected Activity mContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException unless the context is an Activity.
        this.mContext = (Activity) context;
    }

    protected abstract int getContentViewId();

    protected abstract void initViewsAndEvents();

    protected void initDialog() {
        // The content view is set first so that the views initViewsAndEvents looks up exist.
        setContentView(getContentViewId());
        initViewsAndEvents();
    }

    protected void showMessage(String msg) {
        ToastUtil.getInstance(mContext).shortToast(msg);
    }
}
