/*
 * Draws a pill-shaped on/off switch and flips it on each touch release through performClick, which
 * then tells the listener the new state as 1 or 0. setStatus only repaints, so code can set the
 * state without a callback.
 */
package com.alnofen.youdai.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob. A tap (performClick) flips it and reports the new status
 * (1 on, 0 off); setStatus changes it without reporting.
 */
public class SlideSwitch extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private OnSwitchChangedListener listener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp, scaled by screen density, but resolveSize lets an exact or
        // smaller limit from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(on ? 0xff4cd964 : 0xffdddddd);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(0xffffffff);
        // The knob sits at the left end when off and at the right end when on. Its radius is 2
        // pixels less than half the height, so a rim of track shows around it.
        canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every event keeps the gesture coming to this view, so ACTION_UP is
        // received; any release flips the switch, even one outside the bounds.
        return true;
    }

    /** A tap (or a click from accessibility) flips the switch and reports it. */
    @Override
    public boolean performClick() {
        setStatus(!on);
        if (listener != null) {
            listener.onSwitchChanged(this, on ? 1 : 0);
        }
        return super.performClick();
    }

    public static abstract class OnSwitchChangedListener {
        public abstract void onSwitchChanged(SlideSwitch slideSwitch, int status);
    }
}
