/*
 * Tracks each gesture from its down point and takes it from the content once the move passes the
 * touch slop in a direction the content can no longer scroll. While dragging, it slides the
 * content by half the finger distance. A release beyond the trigger distance shows the state line
 * at the top or bottom, sets busy and calls the listener. Busy blocks new pulls until
 * refreshFinish or loadmoreFinish calls finish.
 */
package com.alnofen.youdai.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Layout around a scrolling content child (a Pullable, else its first child). Pulling the content
 * down at its top asks the listener to refresh, pulling it up at its bottom asks it to load more;
 * a line of text shows until refreshFinish/loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * refreshFinish and loadmoreFinish end the busy state whatever the value passed.
     */
    public static final int SUCCEED = 0, FAIL = 1;

    /**
     * With no listener a pull only shows the state line, which stays until a finish call.
     */
    private OnRefreshListener listener;
    private final int touchSlop;
    /**
     * 60dp, so 120px at density 2. The finger must have moved further than this when it lifts; the
     * state line's padding is a fifth of it.
     */
    private final float triggerDistance;
    private float downY;
    /**
     * dragging marks that the current gesture belongs to this layout. busy is set while a refresh
     * or load runs and blocks any new pull.
     */
    private boolean dragging, busy;
    private TextView stateView;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if the content had been pulled down. */
    public void autoRefresh() {
        // Posting defers the start to the view's message queue, so the refresh begins after the
        // current work on the UI thread has finished.
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /** The refresh is over (SUCCEED or FAIL). */
    public void refreshFinish(int result) {
        finish();
    }

    /** The load-more is over (SUCCEED or FAIL). */
    public void loadmoreFinish(int result) {
        finish();
    }

    /**
     * Clears busy and hides the state line; the content is already back in place from the release.
     */
    protected void finish() {
        busy = false;
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
    }

    protected void onPulledDown() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    protected void onPulledUp() {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /**
     * The line is shown before the listener runs, so a listener that calls refreshFinish at once
     * hides it again.
     */
    private void startRefresh() {
        showState("正在刷新...", ALIGN_PARENT_TOP);
        onPulledDown();
    }

    private void startLoadMore() {
        showState("正在加载...", ALIGN_PARENT_BOTTOM);
        onPulledUp();
    }

    /**
     * The state line is built once and reused for both kinds of request.
     */
    private void showState(String text, int rule) {
        busy = true;
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setGravity(Gravity.CENTER);
            stateView.setBackgroundColor(0xfff2f2f2);
            stateView.setTextColor(Color.GRAY);
            int pad = (int) (triggerDistance / 5);
            stateView.setPadding(0, pad, 0, pad);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        // Removing the view first is required, because adding a view that already has a parent
        // throws. Re-adding it also moves the line between the top and the bottom.
        removeView(stateView);
        addView(stateView, lp);
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
    }

    /**
     * The first Pullable child wins, else the first child; an empty layout has no content.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * A positive dy is a downward pull. With a touch slop of 16px, a move of 10px is ignored. A
     * plain view can be pulled down only when it cannot scroll further up, and pulled up only when
     * it cannot scroll further down.
     */
    private boolean canPull(float dy) {
        View c = content();
        if (busy || c == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (c instanceof Pullable) {
            return dy > 0 ? ((Pullable) c).canPullDown() : ((Pullable) c).canPullUp();
        }
        return !c.canScrollVertically(dy > 0 ? -1 : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new press resets the gesture. Once a move qualifies, returning true takes the rest of
        // the gesture away from the child.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Distance from the press recorded at ACTION_DOWN, in either handler.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts it lasts until the gesture ends, even if the finger comes
                // back within the slop.
                dragging = dragging || canPull(dy);
                if (dragging && content() != null) {
                    // The content follows at half speed: a 200px pull moves it by 100px.
                    content().setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both release and cancel put the content back.
                if (content() != null) {
                    content().setTranslationY(0);
                }
                // Only a real release starts work; a cancelled gesture never does. At density 2, a
                // release 150px down refreshes, while 100px does nothing.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy > triggerDistance) {
                        startRefresh();
                    } else if (dy < -triggerDistance) {
                        startLoadMore();
                    }
                }
                dragging = false;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this layout.
        return true;
    }

    /**
     * Both callbacks run on the UI thread, from a touch release or from the posted autoRefresh.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }
}
