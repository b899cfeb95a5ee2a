/*
 * Walks the app from its launcher activity. It builds each started activity under Robolectric,
 * lets the replies arrive, and prints the visible texts of each screen. The walk follows
 * getNextStartedActivity for at most five screens. A screen carrying the bottom tab bar ends the
 * walk: every tab there is clicked and its page printed. settle advances looper time and wall time
 * together, and collect walks the view tree depth-first for print.
 */
package com.calrovel.wmb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric from the manifest's launcher activity,
 * following each screen it starts, and prints what each screen shows. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Sets the property only when it is unset, so a value given on the command line wins.
        System.setProperty("stub.location", System.getProperty("stub.location", "22.543,114.057"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first launcher match. setClassName changes launch itself and returns it,
        // giving buildActivity an explicit component.
        Intent next = launch.setClassName(launch.getPackage(), found.get(0).activityInfo.name);
        // The cap of five ends the walk even if each screen keeps starting another.
        for (int screens = 0; next != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            ViewGroup tabs = activity.findViewById(R.id.bottom_tab);
            if (tabs != null) {
                // the main screen: each tab's page, then the run ends
                ViewPager pager = activity.findViewById(R.id.main_viewpager);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    tabs.getChildAt(i).performClick();
                    settle();
                    // Relies on tab i showing page i of the adapter. getView is null for a
                    // fragment whose view was never created.
                    print(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView(), activity.getClass().getSimpleName() + " tab " + (i + 1));
                }
                return;
            }
            print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // the splash moves on by itself a few seconds after its banner reply
                ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
                settle();
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** Lets the app's requests to the replacement server come back and be shown. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
            // Sleeping as well gives network threads real time to deliver replies, which idling
            // the looper alone does not. 100 rounds make about a second of each.
            Thread.sleep(10);
        }
    }

    private static void print(View screen, String name) {
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden container skips its whole subtree and
        // only what a user would see is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each screen stays on one output line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
