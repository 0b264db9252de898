// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase), not on Maven Central.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Wraps a refreshable view T. A downward drag while T shows its start, or an upward drag while it
 * shows its end, calls the listener once; onRefreshComplete() allows the next one.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 48;

    protected final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when T shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Lets the refresh indicator show the current state. */
    protected void onRefreshStateChanged(boolean refreshing) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        onRefreshStateChanged(false);
    }

    /** Starts a pull-down (start) or pull-up (end) refresh if the mode allows it and none runs. */
    protected final void pull(boolean fromStart) {
        if (!(fromStart || mode == Mode.BOTH) || refreshing || listener == null) {
            return;
        }
        refreshing = true;
        onRefreshStateChanged(true);
        if (fromStart) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            float min = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (dy > min && isReadyForPullStart()) {
                pull(true);
            } else if (-dy > min && isReadyForPullEnd()) {
                pull(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
