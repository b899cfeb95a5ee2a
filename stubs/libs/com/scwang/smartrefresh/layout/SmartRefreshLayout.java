// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): a layout around one content view;
// pulling down at the top refreshes, pulling up at the bottom loads more, each until its finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A vertical drag of more than {@code 2 * 48dp} (the content follows at half the finger's speed) starts a refresh
 * (down, content at its top, refresh enabled and a refresh listener set) or a load (up, content at its end, a
 * load-more listener set). While one runs, drags are left to the content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * Unlike the real SmartRefreshLayout, this stub moves the content with no animation, so the
     * content jumps straight to each new offset.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final int touchSlop;
    private final int barHeight;
    private final TextView header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private int pull = IDLE;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        showRefreshing(false);
        addView(header);
        setRefreshFooter(new ClassicsFooter(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && content == null; i++) {
            View child = getChildAt(i);
            if (child != header && child != footer.getView()) {
                content = child;
            }
        }
    }

    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(footer.getView());
        footer.onLoading(loading);
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** The 1.0.x spelling; it takes the same place as setOnLoadMoreListener. */
    public RefreshLayout setOnLoadmoreListener(final OnLoadmoreListener listener) {
        loadMoreListener = listener == null ? null : new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.onLoadmore(refreshLayout);
            }
        };
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            showRefreshing(false);
            // The header goes back at once. The real layout animates it away when a refresh
            // finishes.
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            footer.onLoading(false);
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (content != null) {
            measureChild(content, widthSpec, heightSpec);
            width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthSpec);
            height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightSpec);
        }
        setMeasuredDimension(width, height);
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barTall = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidth, barTall);
        footer.getView().measure(barWidth, barTall);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        header.layout(0, -barHeight, width, 0);
        footer.getView().layout(0, height, width, height + barHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull != IDLE || startPull(ev)) {
                    setOffset((int) (pull == PULL_DOWN ? Math.max(0, dy / 2) : Math.min(0, dy / 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
                release(dy);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                break;
            default:
                break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        pull = IDLE;
    }

    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (refreshing || loading || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return false;
        }
        if (dy > 0 && enableRefresh && refreshListener != null && !canScroll(-1)) {
            pull = PULL_DOWN;
        } else if (dy < 0 && loadMoreListener != null && !canScroll(1)) {
            pull = PULL_UP;
        }
        return pull != IDLE;
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void release(float dy) {
        int state = pull;
        pull = IDLE;
        if (state == PULL_DOWN && dy >= 2 * barHeight) {
            refreshing = true;
            showRefreshing(true);
            setOffset(barHeight);
            refreshListener.onRefresh(this);
        } else if (state == PULL_UP && -dy >= 2 * barHeight) {
            loading = true;
            footer.onLoading(true);
            setOffset(-barHeight);
            loadMoreListener.onLoadMore(this);
        } else if (state != IDLE) {
            setOffset(0);
        }
    }

    private void showRefreshing(boolean busy) {
        // The header here is a fixed TextView with these two texts. The real layout takes a
        // replaceable header through setRefreshHeader, which this stub lacks.
        header.setText(busy ? "正在刷新..." : "下拉刷新");
    }

    /**
     * Every child, header and footer included, jumps to the offset with no animation. The real
     * layout animates its spinner on release and on finish.
     */
    private void setOffset(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
