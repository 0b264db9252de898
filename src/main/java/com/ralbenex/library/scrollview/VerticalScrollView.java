/*
 * Lets the scroll view take over a touch stream only while the finger has travelled further
 * vertically than horizontally from where it went down, so mostly sideways drags keep reaching
 * child views such as horizontal pagers.
 */
package com.ralbenex.library.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Intercepts touch events only for mostly vertical gestures.
 */

public class VerticalScrollView extends ScrollView {

    /**
     * Coordinates of the last ACTION_DOWN, the reference point for every later delta.
     */
    private float downX = 0;

    private float downY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean result = false;

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();

                result = false;
                break;
            }


            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                float deltaX = Math.abs(downX - event.getX());
                float deltaY = Math.abs(downY - event.getY());

                // The test is strict, so a drag of 30 px sideways and 30 px down gives false.
                result = deltaX < deltaY;
                break;
            }

            default: {
                result = false;
                break;
            }
        }

        // The super call is evaluated first on every event, so the ScrollView keeps tracking the
        // gesture even when the angle test refuses interception.
        return super.onInterceptTouchEvent(event) && result;
    }
}
