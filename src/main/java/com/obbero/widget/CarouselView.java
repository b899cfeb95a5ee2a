/*
 * Shows data items as ViewPager pages, reusing three views inflated from one layout by
 * setResourceId and filled through CarouselPlan. In bounded mode there is one page per item.
 * startPlay switches to unbounded mode, where the page count is Integer.MAX_VALUE, requested
 * positions get a large offset so swiping works in both directions, and page p shows item p %
 * dataCount in view p % 3. TimerHandler advances pages with a self-repeating delayed message,
 * which is paused during a horizontal drag and while the view is detached. Call setResourceId,
 * setCarouselPlan and add or addAll before startPlay.
 */
package com.obbero.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obbero.tools.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CarouselView extends ViewPager {

    private boolean isBorderAnimation = true;
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    private int slideBorderMode = 1;
    private float touchX = 0;
    private float downX = 0;
    private CarouselAdapter adapter;
    private List<Object> data;
    private TimerHandler timerHandler;
    /**
     * Cached item count for the modulo mapping and the timer; it is refreshed by size() and the
     * notifyDataSetChanged methods, not by add or addAll.
     */
    private int dataCount;
    /**
     * Becomes false only through refreshAdapter(false), as startPlay does; paging is then
     * unbounded and setCurrentItem adds the offset.
     */
    private boolean hasEnd = true;

    private int milliSecond = 2000;
    private boolean isAuto = false;

    public static final int MSG_STOP = 5;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_NEXT = 6;
    public static final int MSG_LAST = 7;
    public static final int MSG_REFRESH = 8;

    /**
     * Stays 0 until dispatchTouchEvent decides a drag direction, and is reset on each ACTION_DOWN
     * and ACTION_UP.
     */
    int moveState = 0;//1横向，2纵向
    private boolean isStopByTouch = false;
    private boolean stopScrollWhenTouch = true;

    private int resourceId;
    private List<View> viewList;

    public List<View> getViewList() {
        return viewList;
    }

    public int size() {
        dataCount = data != null ? data.size() : 0;
        return dataCount;
    }

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (data == null)
            data = new ArrayList<>();

        adapter = new CarouselAdapter();
        setAdapter(adapter);
        timerHandler = new TimerHandler(this);

        viewList = new ArrayList<>();

        setCurrentItem(0);

        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Reports the item index rather than the raw page, because in unbounded mode the
                // page number runs far past the data size.
                if (carouselPlan != null && dataCount > 0) {
                    carouselPlan.onStateChange(position % dataCount);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * refreshAdapter jumps to the offset page, the 40 ms MSG_REFRESH then steps back one page, and
     * only after that does the repeating MSG_NEXT chain start.
     */
    public void startPlay(int milliSecond) {
        isAuto = true;
        refreshAdapter(false);
        timerHandler.sendEmptyMessageDelayed(MSG_REFRESH, 40);
        autoStartPlay(milliSecond);
    }

    /**
     * Needs viewList filled by setResourceId and a CarouselPlan already set. A fresh adapter makes
     * ViewPager read getCount again for the new mode. Example with hasEnd false and four items:
     * setCurrentItem(3) becomes page 172803, which shows item 3 in view 0.
     */
    public void refreshAdapter(boolean hasEnd) {
        this.hasEnd = hasEnd;
        int size = 3;
        for (int i = 0; i < size && i < data.size(); i++) {
            carouselPlan.onBindViewHolder(viewList.get(i), data.get(i));
        }

        adapter = new CarouselAdapter();
        setAdapter(adapter);
        notifyDataSetChanged();
        setCurrentItem(data.size() - 1);
    }

    /**
     * Removing any pending MSG_NEXT first keeps a single timer chain running, even when this is
     * called after each drag.
     */
    private void autoStartPlay(int milliSecond) {
        this.milliSecond = milliSecond;
        timerHandler.removeMessages(MSG_NEXT);
        timerHandler.sendEmptyMessageDelayed(MSG_NEXT, milliSecond);
    }

    public void startPlay() {
        startPlay(milliSecond);
    }

    public void stopPlay() {
        isAuto = false;
        autoStopPlay();
    }

    private void autoStopPlay() {
        timerHandler.removeMessages(MSG_NEXT);
        timerHandler.removeMessages(MSG_LAST);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAuto) {
            autoStartPlay(milliSecond);
        }
    }

    /**
     * Pending steps are dropped but isAuto is kept, so onAttachedToWindow restarts play.
     */
    @Override
    protected void onDetachedFromWindow() {
        autoStopPlay();
        super.onDetachedFromWindow();
    }

    public void clear() {
        data.clear();
    }

    public void notifyDataSetChanged() {
        dataCount = data.size();
        adapter.notifyDataSetChanged();
        invalidate();
    }

    /**
     * In unbounded mode, items below 720 * 240 (172800) are shifted up by that amount so the user
     * can also swipe backwards from the start. 172800 is divisible by 3 and by each count from 1
     * to 6, so for those counts the shifted page shows the same item in the same view: item 0
     * becomes page 172800.
     */
    @Override
    public void setCurrentItem(int item) {
        if (!hasEnd) {
            if (item< 720 * 240)
                super.setCurrentItem(item + 720 * 240);
            else
                super.setCurrentItem(item);
        }
        else
            super.setCurrentItem(item);

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!hasEnd) {
            if (item < 720 * 240)
                super.setCurrentItem(item + 720 * 240, smoothScroll);
        else
            super.setCurrentItem(item, smoothScroll);
        }
        else
            super.setCurrentItem(item, smoothScroll);
    }

    public static class TimerHandler extends Handler {
        WeakReference<CarouselView> carouselRef;
        CarouselView carousel;

        public TimerHandler(CarouselView carousel) {
            carouselRef = new WeakReference<>(carousel);
            this.carousel = carouselRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // With zero or one item the message is dropped without being rescheduled, which ends
            // the chain until autoStartPlay runs again.
            if (carousel.dataCount <= 1)
                return;
            switch (msg.what) {
                case MSG_NEXT:
                    carousel.setCurrentItem(carousel.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(MSG_NEXT, carousel.milliSecond);
                    break;
                case MSG_LAST:
                    carousel.setCurrentItem(carousel.getCurrentItem() - 1);
                    sendEmptyMessageDelayed(MSG_LAST, carousel.milliSecond);
                    break;
                case MSG_REFRESH:
                    carousel.setCurrentItem(carousel.getCurrentItem() - 1);
                    break;
            }
        }
    }

    public class CarouselAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return hasEnd ? data.size() : Integer.MAX_VALUE;
        }

        @Override
        public void notifyDataSetChanged() {
            dataCount = data.size();
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (position < 0)
                position = position + dataCount;

            if (viewList.size() <= 0)
                return null;

            // Page p uses view p % 3, so the current page and its two neighbours, kept by
            // ViewPager's default offscreen limit, each get a different view.
            View view = viewList.get((position) % 3);

            if (dataCount > 0 && data.size() > (position) % dataCount) {
                final Object item = data.get((position) % dataCount);
                if (carouselPlan != null)
                    carouselPlan.onBindViewHolder(view, item);
                // A view can have only one parent, and the same view comes back three pages later,
                // so it is detached first.
                ViewGroup vp = (ViewGroup) view.getParent();
                if (vp != null)
                    vp.removeView(view);
                container.addView(view);
            }

            return view;
        }
    }

    /**
     * Must run before refreshAdapter or startPlay, which read viewList at indexes 0 to 2.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        viewList.clear();
        for (int i = 0; i < 3; i++) {
            viewList.add(LayoutInflater.from(getContext()).inflate(this.resourceId, null));
        }
    }

    private CarouselPlan carouselPlan;

    public void setCarouselPlan(CarouselPlan carouselPlan) {
        this.carouselPlan = carouselPlan;
    }

    public void add(Object data) {
        this.data.add(data);
    }

    public <T> void addAll(Collection<T> data) {
        this.data.addAll(data);
    }

    public interface CarouselPlan {

        void onBindViewHolder(View view, Object item);

        void onStateChange(int position);
    }

    PointF downP = new PointF();
    PointF curP = new PointF();

    /**
     * A horizontal drag stops the parent from intercepting and pauses auto play, while a vertical
     * drag leaves the parent free to scroll; every event still goes on to ViewPager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moveState = 0;
                downP.x = ev.getX();
                downP.y = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE: // 滑动
                curP.x = ev.getX();
                curP.y = ev.getY();
                if (moveState == 0) {
                    // Direction is judged only once the finger has moved more than 5 dp from the
                    // down point, so a move of 3 dp across and 1 dp down stays undecided.
                    if (Math.sqrt(Math.pow(curP.x - downP.x, 2)
                            + Math.pow(curP.y - downP.y, 2)) > DensityUtils.dp2px(getContext(), 5)) {// 达到滑动距离
                        if (Math.abs(curP.x - downP.x) > Math.abs(curP.y - downP.y)) {// 有横向的意图,则请求父控件不要拦截
                            getParent().requestDisallowInterceptTouchEvent(true);
                            moveState = 1;
                            if (isAuto) {
                                isStopByTouch = true;
                                autoStopPlay();
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            moveState = 2;
                        }
                    }
                } else if (moveState == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (moveState == 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a horizontal drag resumes auto play, and the full delay then counts from
                // the release.
                if (moveState == 1) {
                    if (isStopByTouch && isAuto) {
                        autoStartPlay(milliSecond);
                    }
                }
                moveState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
