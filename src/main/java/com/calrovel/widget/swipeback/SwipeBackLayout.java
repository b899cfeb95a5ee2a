/*
 * Reparents the activity's window content into this layout and moves it with a ViewDragHelper that
 * tracks only the left edge. The drag callback clamps the content between 0 and the layout width
 * and records its left in contentLeft. On release a target is chosen, and the settle runnable runs
 * each frame until the slide stops, finishing the activity only if the content ended fully off
 * screen. The callbacks read activity and content, which attachToActivity sets.
 */
package com.calrovel.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's whole window content. Dragging from the left edge moves the content to the
 * right; let go past a third of the width (or flung rightwards) it slides off and the activity
 * finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float FINISH_FRACTION = 1f / 3;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private int contentLeft;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            } else if (content != null && content.getLeft() >= getWidth() && !activity.isFinishing()) {
                // Reached only once the slide has stopped with the content at or past the width,
                // that is, off screen rather than back at 0; isFinishing prevents a second finish,
                // and 0, 0 drops the exit animation because the content has already left.
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // The task's root screen (the main screen) is not swiped away: there is nothing under it.
                return enableGesture && child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)
                        && !activity.isTaskRoot();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                contentLeft = left;
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Away when flung faster than ten times the minimum fling velocity or dragged past
                // a third: on a 1080 px layout, a release at left 400 (over 360) goes away.
                boolean away = xvel > dragHelper.getMinVelocity() * 10 || child.getLeft() > getWidth() * FINISH_FRACTION;
                // A leftward fling past a third still returns to 0, since the off-screen target
                // also needs xvel >= 0.
                dragHelper.settleCapturedViewAt(away && xvel >= 0 ? getWidth() : 0, 0);
                // settleCapturedViewAt only starts the slide; the posted runnable advances it
                // frame by frame.
                ViewCompat.postOnAnimation(SwipeBackLayout.this, settle);
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Moves the window content of activity into this layout and this layout into the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // windowBackground is read here and put on the content, so the page stays opaque after the
        // window background is cleared below.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the whole window content; this layout takes its place.
        content = decor.getChildAt(0);
        decor.removeView(content);
        if (background != 0) {
            content.setBackgroundResource(background);
        }
        addView(content);
        decor.addView(this);
        // What lies under the window shows through while the content is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Slides the content off to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        dragHelper.smoothSlideViewTo(content, getWidth(), 0);
        ViewCompat.postOnAnimation(this, settle);
    }

    /** A layout pass while dragged keeps the content where the drag left it. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content != null) {
            // offsetLeftAndRight takes a delta, so the difference returns the content to
            // contentLeft; at rest both are 0 and nothing moves.
            content.offsetLeftAndRight(contentLeft - content.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableGesture && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }
}
