package com.calrovel.wmb.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Driving the family and wallet screens in tests: open and follow screens, read lists, close everything after a test. */
public final class MyFamilyActivityScreens {
    /** Starts a screen with the intent the app would send (TestServer.AppTest destroys it after the test). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** Opens the screen that from has just started, which must be of class cls. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Runs the looper with frames, so lists lay out, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        TestServer.awaitFrames(condition);
    }

    /** The text of a view under a list row or screen. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The row of a list at a position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The texts of one view id over all rows of a list, once it shows count rows. */
    public static List<String> column(RecyclerView list, int id, int count) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    /** Scrolls a list to its top and pulls its refresh layout down by three bars, as a finger does to refresh it. */
    public static void pullDown(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(0);
        await(() -> !list.canScrollVertically(-1));
        pull((View) list.getParent(), 1);
    }

    /** Scrolls a list to its end and pulls its refresh layout up by three bars, as a finger does to load more. */
    public static void pullUp(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> !list.canScrollVertically(1));
        pull((View) list.getParent(), -1);
    }

    /** Pulls a refresh layout by three bars, as a finger does: down (1) to refresh, up (-1) to load more. */
    public static void pull(View layout, int direction) {
        float x = layout.getWidth() / 2f;
        float end = direction * 3 * 48 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, end / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, end, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, end, 0));
    }

    /** The dialog now showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The view of a tab of a pager screen (MyFamilyActivity, MyCouponActivity, ...), turned to as a user does. */
    public static View page(Activity a, int pagerId, int index) throws InterruptedException {
        ViewPager pager = a.findViewById(pagerId);
        pager.setCurrentItem(index);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        await(() -> f.getView() != null);
        return f.getView();
    }

    /** Opens a pager screen at a tab, rebuilds it as the system does after a rotation, and gives the view of the tab it restored. */
    public static View recreatedPage(Class<? extends FragmentActivity> cls, int pagerId, int index) throws InterruptedException {
        return recreatedPage(cls, new Intent(), pagerId, index);
    }

    public static View recreatedPage(Class<? extends FragmentActivity> cls, Intent intent, int pagerId, int index) throws InterruptedException {
        ActivityController<? extends FragmentActivity> c = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
        ((ViewPager) c.get().findViewById(pagerId)).setCurrentItem(index);
        FragmentActivity a = c.recreate().get();
        String tag = "android:switcher:" + pagerId + ":" + index;
        await(() -> a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Turns a three-tab pager to each tab, so each tab asks for its list again, and leaves the screen before any reply lands. */
    public static void leaveWhileTheTabsLoad(Activity a, int pagerId) throws InterruptedException {
        ViewPager pager = a.findViewById(pagerId);
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        leave(a);
    }

    /** Closes a screen as the Back key does, without letting a reply land first, then lets the replies land. */
    public static void leave(Activity a) throws InterruptedException {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnStop(a);
        instrumentation.callActivityOnDestroy(a);
        TestServer.drain();
    }

    /** The member list of a tab of MyFamilyActivity. */
    public static RecyclerView familyList(Activity a, int tab) throws InterruptedException {
        return page(a, R.id.vp_family, tab).findViewById(R.id.rv_familys);
    }

    private MyFamilyActivityScreens() {
    }
}
