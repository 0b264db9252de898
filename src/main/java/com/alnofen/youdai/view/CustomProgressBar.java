/*
 * Measures itself to the parent's width and a default height of 4dp. It draws a fully rounded grey
 * track and then, from the left, a rounded bar in the first colour across the clamped fraction of
 * the width. Both setters redraw at once.
 */
package com.alnofen.youdai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin rounded bar: the done part (percent, 0 to 1) in the first colour over a grey track.
 */
public class CustomProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mFirstColor = 0xffff6633;
    private float percent;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        // Values outside 0 to 1 are clamped: 1.5 gives 1 and -0.2 gives 0.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void setmFirstColor(int color) {
        mFirstColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 4dp default is 8px at density 2; resolveSize still obeys an exact or at-most height
        // from the layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize((int) (4 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends semicircles.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xffe5e5e5);
        canvas.drawRoundRect(rect, r, r, paint);
        // The done bar reuses the track rectangle with a shorter right edge: a 200px width at 0.25
        // gives 50px.
        rect.right = getWidth() * percent;
        paint.setColor(mFirstColor);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
