/*
 * Stand-in for the Handmark pull-to-refresh library (PullToRefreshBase): not served. A vertical
 * LinearLayout around the refreshable view. Dragging down at the top (or up at the end) by more
 * than PULL_DISTANCE dp and releasing shows a progress bar and calls the listener, until
 * onRefreshComplete(). A pull calls the pull-event listener; an AbsListView that scrolls to its last item
 * calls the last-item listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The pull is not drawn: the content does not follow the finger and a spinner shows only after
     * release, where the library slides out a loading layout with an arrow and text while pulling.
     */
    private static final int PULL_DISTANCE = 64;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public enum State {
        PULL_TO_REFRESH
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The label under the progress bar while pulling. */
    public class LoadingLayoutProxy {
        public void setLastUpdatedLabel(CharSequence label) {
            PullToRefreshBase.this.label.setText(label);
            PullToRefreshBase.this.label.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }
    }

    private OnPullEventListener<T> pullEventListener;

    private OnLastItemVisibleListener lastItemVisibleListener;

    private TextView label;

    private T refreshableView;

    private ProgressBar header;

    private ProgressBar footer;

    private Mode mode = Mode.PULL_FROM_START;

    private OnRefreshListener2<T> listener;

    private boolean refreshing;

    private float startY;

    // +1 while pulling down from the start, -1 while pulling up from the end, 0 otherwise
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** The refreshable view, given the layout's attributes where a subclass takes them. */
    protected T createRefreshableView(Context context, AttributeSet attrs) {
        return createRefreshableView(context);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    // Runs on every scroll callback while the last row is in view, often many
                    // times in a row, where the library calls it once, when scrolling stops with
                    // the last item visible.
                    if (total > 0 && first + visible >= total && lastItemVisibleListener != null) {
                        lastItemVisibleListener.onLastItemVisible();
                    }
                }
            });
        }
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (dy > 0 && mode.fromStart() && !refreshableView.canScrollVertically(-1)) {
                        pulling = 1;
                    } else if (dy < 0 && mode.fromEnd() && !refreshableView.canScrollVertically(1)) {
                        pulling = -1;
                    }
                    if (pulling != 0 && pullEventListener != null) {
                        // Only PULL_TO_REFRESH is ever reported, and again on every move past the
                        // touch slop, where the library reports each change of state (pulling,
                        // release to refresh, refreshing, reset) once.
                        pullEventListener.onPullEvent(this, State.PULL_TO_REFRESH, pulling > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
                    }
                }
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float distance = (event.getY() - startY) * pulling;
            if (distance > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
                refresh(pulling);
            }
            pulling = 0;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = 0;
        }
        return true;
    }

    private void refresh(int direction) {
        refreshing = true;
        if (direction > 0) {
            header.setVisibility(VISIBLE);
        } else {
            footer.setVisibility(VISIBLE);
        }
        if (listener != null) {
            if (direction > 0) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
