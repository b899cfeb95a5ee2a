/*
 * Gives every screen a fixed startup sequence: content view, edge-swipe layout, registration with
 * RefreshListener under its simple class name, then the three init hooks. onDestroy undoes the
 * registration and drops the screen from AppManager, so neither keeps a destroyed screen
 * reachable. Subclasses override only the hooks and onRefresh variants they need; the rest do
 * nothing.
 */
package com.calrovel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calrovel.utils.ToastUtil;
import com.calrovel.widget.swipeback.SwipeBackLayout;
import com.teldefen.jetpackdemo.swipeback.SwipeBackActivityBase;

/**
 * Base of the app's screens: lays out setLayoutId(), can be closed by swiping from the left edge,
 * and receives RefreshListener notifications sent to its simple class name.
 * Order in onCreate: initView, initData, bindEvent.
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity
        implements SwipeBackActivityBase, RefreshListener.Receiver {

    public Context mContext;
    private SwipeBackLayout swipeBackLayout;

    protected abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // setContentView runs before the swipe layout is created, so the content is already in
        // place when attachToActivity runs.
        setContentView(setLayoutId());
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.attachToActivity(this);
        // Registration happens before initView, so a notification sent during the init hooks
        // already reaches this screen. With two open screens of the same class, the newer one
        // receives the notifications.
        RefreshListener.register(getClass().getSimpleName(), this);
        initView();
        initData();
        bindEvent();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no RefreshListener call reaches a screen that
        // is going away.
        RefreshListener.unregister(getClass().getSimpleName(), this);
        AppManager.remove(this);
        super.onDestroy();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void bindEvent() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefresh(Object obj) {
    }

    @Override
    public void onRefresh(String tag, Object obj) {
    }

    public Activity getActivity() {
        return this;
    }

    public Context getMContext() {
        return mContext;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        open(this, cls, extras);
    }

    /** Starts cls from ctx with the given extras (also used by CpBaseFragment). */
    static void open(Context ctx, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(ctx, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ctx.startActivity(intent);
    }

    public void showToask(String msg) {
        ToastUtil.getInstance(this).shortToast(msg);
    }

    /**
     * Uses the focused view's window token. With nothing focused, there is no token to address and
     * the method does nothing.
     */
    protected void hideSoftKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * swipeBackLayout exists only after onCreate, so calling this any earlier throws a
     * NullPointerException.
     */
    @Override
    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }
}
