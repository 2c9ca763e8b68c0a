/*
 * Makes a pager that turns its own pages. startCycle() sets isCycle and posts the view itself as a
 * Runnable. Each run() moves one page forward, wrapping round at the end, and posts itself again
 * while isCycle holds. The wrapper installed by setOnPageChangeListener drops pending advances
 * while a page is dragged or settling and schedules a full delay once the pager is idle. It then
 * forwards every event to the caller's listener. That pause happens only when a listener has been
 * set through this method.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager that advances itself every POST_DELAYED_TIME ms while cycling is on, posting itself as the
 * Runnable.
 */
public class HeadViewPager extends ViewPager implements Runnable {

    /**
     * Checked by run() before it posts again and by the idle handler before it reschedules, so
     * clearing it stops both.
     */
    private boolean isCycle = false;
    private static final int POST_DELAYED_TIME = 3000;

    public HeadViewPager(Context context) {
        super(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void run() {
        if (isCycle) { //循环
            if (getAdapter() != null && getAdapter().getCount() > 1) {  //viewpager数量大于1时
                // Wraps to the first page after the last. With 3 pages, page 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);//item+1 共计count页
            }
            // Reposts even with 0 or 1 pages, so cycling resumes once the adapter holds more.
            postDelayed(this, POST_DELAYED_TIME); //延迟POST_DELAYED_TIME毫秒后切换下一页
        }
    }

    /**
     * Start the cycle
     */
    public void startCycle() {
        isCycle = true;
        // The first advance comes POST_DELAYED_TIME ms after the call, not at once.
        postDelayed(this, POST_DELAYED_TIME);
    }

    /**
     * Stop the cycle
     */
    public void stopCycle() {
        // A pending run() still fires once, sees isCycle false and does not repost.
        isCycle = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts touch events from child views.
        return false;
    }

    /**
     * OnPageChangeListener
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Passing null hands null to the superclass, which removes the listener and with it the
        // pause and resume around touches.
        OnPageChangeListener wrapper = null;
        if (listener != null) {
            wrapper = new OnPageChangeListenerWrapper(listener); //开始viewpager赋值监听
        }
        super.setOnPageChangeListener(wrapper);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * OnPageChangeListener wrapper
     */
    private class OnPageChangeListenerWrapper implements OnPageChangeListener {

        private OnPageChangeListener listener;

        public OnPageChangeListenerWrapper(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {  //状态分为停留、拖动、惯性滚动

                case ViewPager.SCROLL_STATE_IDLE: //当前页面停留
                    // Clears any pending advance first, so settling never queues two of them. The
                    // delay restarts from the moment scrolling stops.
                    removeCallbacks(HeadViewPager.this);
                    //如果执行循环，则延时加载下一页
                    if (isCycle) {
                        postDelayed(HeadViewPager.this, POST_DELAYED_TIME);
                    }
                    break;
                default: //viewpager滚动中
                    // No automatic advance while a page is being dragged or is settling.
                    removeCallbacks(HeadViewPager.this);
                    break;
            }
            // Forwarded for every state, after the timer has been adjusted.
            listener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);//移动的页面
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(position);
        }

    }
}
