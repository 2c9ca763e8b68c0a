/*
 * Adds horizontal swiping to a ListView of SwipeItemLayout rows. onInterceptTouchEvent records
 * where a gesture starts and which row is under it. It then either claims the whole gesture to
 * close another open row, or lets the list handle it until a horizontal drag appears. onTouchEvent
 * moves the row with the finger and, on release, opens or closes it at the halfway mark. The
 * fields carry one gesture's state between these calls, and openedItem remembers the single open
 * row across gestures.
 */
package com.zallalor.android.jieke.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose SwipeItemLayout rows can be slid left to show their back view. Only one row is
 * open at a time; touching elsewhere first closes it.
 */
public class SwipeListView extends ListView {

    int touchSlop;
    float downX, downY;
    boolean swiping;
    // 本次触摸只用于关闭已打开的行
    boolean closing;
    /**
     * The row under the down point; null over empty space or over a child that isn't a
     * SwipeItemLayout, which rules out swiping for that gesture.
     */
    SwipeItemLayout touchItem;
    SwipeItemLayout openedItem;
    /**
     * The offset of touchItem at the down, so dragging an already open row continues from where it
     * rests.
     */
    int startOffset;

    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // 数据变化后行会被复用，先把打开的行合上
            if (openedItem != null) {
                // setOffset, rather than close, snaps the row shut at once with no animation left
                // running.
                openedItem.setOffset(0);
                openedItem = null;
            }
        }
    };

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            // Unregistering from the old adapter keeps its changes from still resetting this
            // list's open row.
            getAdapter().unregisterDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    SwipeItemLayout findItem(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index: for example, position 13 with 10 first visible is child 3.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                closing = false;
                touchItem = findItem(downX, downY);
                // A down anywhere except the open row closes that row and claims the gesture, so
                // no child sees this touch. A down on the open row falls through so the row can be
                // dragged shut.
                if (openedItem != null && openedItem != touchItem) {
                    openedItem.close();
                    openedItem = null;
                    closing = true;
                    return true;
                }
                startOffset = touchItem == null ? 0 : touchItem.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    swiping = true;
                    // Claiming the move takes the gesture away from the child under the finger,
                    // which receives a cancel.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Example with a slop of 8: dx 12 and dy 5 is a drag, while dx 12 and dy 15 stays a
        // vertical scroll.
        return touchItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closing = false;
            }
            return true;
        }
        // When no child took the down, later events come here without passing through the
        // intercept, so the drag test is repeated; touchItem is non-null whenever it passes.
        if (!swiping) {
            if (action == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
                swiping = true;
                // 取消列表自己的点击和滚动
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            } else {
                return super.onTouchEvent(ev);
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Example: with startOffset 0, a down at x 300 and the finger now at x 220, the
                // offset is 80. Moving right of the start gives a negative value, which setOffset
                // clamps to 0.
                touchItem.setOffset(startOffset - (int) (ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Integer half: with a 200 px back view, the row opens at an offset of 101 and
                // closes at 100.
                if (touchItem.getOffset() > touchItem.getMaxOffset() / 2) {
                    touchItem.open();
                    openedItem = touchItem;
                } else {
                    touchItem.close();
                    if (openedItem == touchItem) {
                        openedItem = null;
                    }
                }
                swiping = false;
                touchItem = null;
                break;
        }
        return true;
    }
}
