/*
 * Checks the message inbox against the test server. The account starts with one unread message.
 * Opening the screen lists both messages, newest first, and marks everything read. A simulated
 * downward drag on the SmartRefreshLayout then triggers a refresh, which replaces the list rather
 * than appending to it.
 */
package com.calrovel.wmb.ui.activity.msg;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 82: read my messages; opening the screen marks them all read. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void listsMessagesNewestFirstMarksThemReadAndRefreshes() throws Exception {
        // One unread message before the screen opens; the same server query after loading must
        // return "0".
        assertEquals("1", ask(ChenBangControllor.getInstance()::getNoReadMsg, "memberId", Share.get().getUserId()));
        MsgActivity a = start(MsgActivity.class);
        RecyclerView rows = a.findViewById(R.id.rv_msgs);
        // Two rows bound means the reply is in. Row 0 is the newer message, 优惠券到账.
        TestServer.await(() -> rows.getChildCount() == 2);
        assertEquals("优惠券到账", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("0", ask(ChenBangControllor.getInstance()::getNoReadMsg, "memberId", Share.get().getUserId()));
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_msg);
        // One gesture on a single clock: down near the top at y=10, then moves to y=200 and y=600
        // over 100 ms, then up. The 590-pixel pull is enough to pass the refresh threshold.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh flag is set as soon as the finger lifts and clears when the reply has been
        // handled. The item count staying at 2 shows the rows were replaced, not doubled.
        assertTrue(a.isRefresh());
        TestServer.await(() -> !a.isRefresh());
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
