/*
 * Provides shared helpers for the home tests as static imports. home builds the tab the way the
 * app hosts it, and await drives the main looper while polling a condition. text and click find
 * and tap views by their shown text, and classIntent and started build or read Intents. text
 * searches depth first, and click climbs from the found text to the nearest ancestor with a click
 * listener, so the tap reaches the row or card that handles it, as a user's tap would.
 */
package com.calrovel.wmb.ui.fragments.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.wmb.MainApplication;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the home tests: the home tab in a plain activity, finding shown texts, started screens. */
public final class HomeFragmentScreens {
    /** HomeFragment in a plain activity with the app's theme, as MainActivity hosts it (screen width set). */
    public static HomeFragment home() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup creates the activity.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = c.setup().get();
        // The width is fixed at 1080 before the fragment is attached, so every test lays out with
        // the same width.
        MainApplication.instance.setWidth(1080);
        HomeFragment home = HomeFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    /** Runs the looper (with frames, so pagers and lists lay out) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        TestServer.await(() -> {
            // Each poll advances the main looper 20 ms, so posted frames and delayed work run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static TextView text(View root, String text) {
        // Only shown views match, so hidden views and views under hidden parents are skipped;
        // contentEquals also compares styled text by its characters.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Searches children depth first in order, and the first match wins, so a repeated text
            // resolves to the earliest one in the tree.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a user would: the nearest view that reacts to a tap gets the click. */
    public static void click(View root, String text) {
        View v = text(root, text);
        // Fails with an exception when the text is not shown, or when no ancestor up to the root
        // has a listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The Intent the home tab's class entries send: extras title and classid. */
    public static Intent classIntent(Class<?> screen, String title, String classid) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title).putExtra("classid", classid);
    }

    public static Intent started(Activity activity) {
        // Consumes the Intent: each call returns the next started one, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private HomeFragmentScreens() {
    }
}
