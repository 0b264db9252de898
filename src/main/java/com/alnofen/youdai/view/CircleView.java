/*
 * Clips the normal ImageView drawing to a circle centred in the view, sized by the shorter side.
 */
package com.alnofen.youdai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to a circle (for avatars).
 */
public class CircleView extends ImageView {

    private final Path clip = new Path();

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre crop fills the whole circle without stretching the picture.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // For a view 100×80 the centre is (50, 40) and the radius is 40.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore keep the clip from affecting drawing after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
