/*
 * Makes a ListView that takes up the full height of all its rows and cannot be scrolled by
 * dragging, but still lets taps reach its rows. A tap counts only if the finger lifts over the
 * same row it went down on.
 */
package com.ralbenex.library.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    private int mPosition;

    public ScrollDisabledListView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring AT_MOST with a huge height makes ListView measure every row and size itself to
        // fit them all; the shift keeps the size within the bits MeasureSpec allows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the row under the finger; off any row, pointToPosition gives
                // INVALID_POSITION.
                mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                result = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events are consumed here so the list never scrolls
                result = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // If the finger ends on a different row, the event is swallowed and the pressed
                // state cleared, so no click fires. Two INVALID_POSITION values compare equal and
                // pass through.
                if (position != mPosition) {
                    this.setPressed(false);
                    this.invalidate();
                    return true;
                }
                result = super.dispatchTouchEvent(ev);
                break;
            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }
        return result;
    }
}
