// Stand-in for gelitenight WaveView (com.gelitenight.waveview.library.WaveView), not on Maven Central.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled up to a level (0..1 of the height), its surface a sine wave. The ratio setters are
 * the properties the callers animate with ObjectAnimator.
 */
public class WaveView extends View {

    /**
     * Only CIRCLE exists here, and setShapeType ignores its argument. In the WaveView library the
     * enum also has SQUARE, and the chosen shape is the one drawn.
     */
    public enum ShapeType { CIRCLE }

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean showWave;
    private float waterLevelRatio = 0.5f;
    private float amplitudeRatio = 0.05f;
    private float waveShiftRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        behindPaint.setColor(0x28FFFFFF);
        frontPaint.setColor(0x3CFFFFFF);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    /** The one shape the app asks for is the circle, the only one drawn. */
    public void setShapeType(ShapeType shapeType) {
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float border = borderPaint.getStrokeWidth();
        canvas.save();
        Path clip = new Path();
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - border, Path.Direction.CW);
        canvas.clipPath(clip);
        if (showWave) {
            drawWave(canvas, w, h, behindPaint, waveShiftRatio + 0.25f);
            drawWave(canvas, w, h, frontPaint, waveShiftRatio);
        }
        canvas.restore();
        if (border > 0) {
            canvas.drawCircle(w / 2f, h / 2f, (Math.min(w, h) - border) / 2f, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int w, int h, Paint paint, float shift) {
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x++) {
            double angle = 2 * Math.PI * ((double) x / w + shift);
            path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
