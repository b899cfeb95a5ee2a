/*
 * Drives the swipe-back layout with synthetic touch streams and judges the result by isFinishing.
 * A long drag that starts at the left edge must finish the screen. A short drag, the same drag on
 * the task root, or a drag begun away from the edge must leave it open.
 */
package com.calrovel.widget.swipeback;

import com.calrovel.wmb.TestServer;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calrovel.base.TestScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackLayoutTest extends TestServer.AppTest {

    /** On a screen above another (or the task root), drags from x=fromX to each x in xs (100 ms apart), pauses, lifts, then lets the settle animation run. */
    private static TestScreen drag(boolean taskRoot, float fromX, float... xs) {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        shadowOf(screen).setIsTaskRoot(taskRoot);
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        // All events share one downTime, which marks them as a single gesture.
        long down = SystemClock.uptimeMillis();
        long t = down;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        float x = fromX;
        for (float next : xs) {
            x = next;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, t += 100, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        // The up event is at the last move's x, so the lift itself adds no distance.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, t += 400, MotionEvent.ACTION_UP, x, 200, 0));
        // isFinishing is read only after the layout has settled, whichever way the screen moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void edgeSwipeAcrossTheScreenFinishesIt() {
        // Starts 2 px from the left edge and ends 218 px further right.
        assertTrue(drag(false, 2, 40, 100, 160, 220).isFinishing());
    }

    @Test
    public void shortEdgeDragSlidesBack() {
        assertFalse(drag(false, 2, 20, 40).isFinishing());
    }

    @Test
    public void theTaskRootIsNotSwipedAway() {
        assertFalse(drag(true, 2, 40, 100, 160, 220).isFinishing());
    }

    @Test
    public void dragNotStartedAtTheEdgeDoesNothing() {
        // Starting at x=120 puts the touch away from the edge, even though the drag covers 180 px,
        // close to the finishing case.
        assertFalse(drag(false, 120, 180, 240, 300).isFinishing());
    }
}
