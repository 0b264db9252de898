/*
 * Draws a circular progress ring behind a TextView's text. Each onDraw strokes a full circle in
 * the background colour, then an arc in the ring colour that starts at the top and sweeps
 * clockwise in proportion to CurPercent out of 100. When SpeedPercent is non-zero, each draw moves
 * CurPercent one step toward Percent and posts message 10 to TickHandler, which invalidates the
 * view and so triggers the next draw. The loop ends once CurPercent reaches Percent. XML
 * attributes are read only by the two-argument constructor.
 */
package com.ralbenex.library.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralbenex.app.R;
import android.os.Message;

public class CircleProgress extends TextView {
    private float Percent = 0;// 百分比
    private int SpeedMilli = 0;// 速度(蠕动速度)
    private float SpeedPercent = 0;// 速度百分比(蠕动的百分比，必须大于0且小于百分比,否则没有蠕动效应)
    private float CurPercent = 0;// 当前百分比(最初的值必须是0)
    private int RingColor = 0;// 圆环颜色
    private int BackGroundColor = 0;// 背景颜色
    private float CircleRadius = 0;// 半径
    private float RingWidth = 0;// 圆环宽度
    private int centerX = 0;// 圆心的x坐标
    private int centerY = 0;// 圆心的y坐标
    private Handler handler = null;
    private Paint paint = null;

    public CircleProgress(Context context) {
        super(context);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        // Attributes are read by index into the CircleProgress styleable array, so each index
        // follows that array's declared attribute order.
        Percent = typedArray.getInt(4, 0);// 0-100
        SpeedMilli = typedArray.getInt(5, 10);
        SpeedPercent = typedArray.getInt(6, 0); // 0-100
        RingColor = typedArray.getColor(0, Color.RED);
        BackGroundColor = typedArray.getColor(1, Color.BLUE);

        // getDimension returns pixels; the fallbacks 10 and 50 are used as raw pixel values.
        RingWidth = typedArray.getDimension(2, 10);
        CircleRadius = typedArray.getDimension(3, 50);
        typedArray.recycle();

        // init runs after the attributes are read, so the paint takes RingWidth from XML; in the
        // other constructors RingWidth is still 0 here, which Paint draws as a hairline until
        // setRingWidth is called.
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        // 获得画笔
        paint = new Paint();
        // 设置画笔宽度
        paint.setStrokeWidth(RingWidth);
        // 设置是否抗锯齿
        paint.setAntiAlias(true);
        // 设置圆心是空心的
        paint.setStyle(Paint.Style.STROKE);

        // A no-argument Handler binds to the Looper of the thread that builds the view.
        handler = new TickHandler(this);
    }

    public void setPercent(float f) {
        // The new value shows at the next onDraw; nothing here requests a redraw.
        this.Percent = f;
    }

    public void setRingColor(int color) {
        this.RingColor = color;
    }

    public void setBackGroundColor(int color) {
        this.BackGroundColor = color;
    }

    public void setCircleRadius(float circleradius) {
        this.CircleRadius = circleradius;
    }

    public void setRingWidth(float ringwidth) {
        RingWidth = ringwidth;
        // Stroke width lives in the paint, so it is updated here; the other setters only store
        // fields that onDraw reads.
        paint.setStrokeWidth(ringwidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 每次onDraw方法被调用的时候绘制的圆心的都是一个，所以坐标一定是一样的，所以放到最前面，那么就不用重复代码了
         */
        // 获取圆心的x坐标
        centerX = getWidth() / 2;
        // 获取圆心的y坐标
        centerY = getHeight() / 2;

        // 绘制背景
        paint.setColor(BackGroundColor);
        canvas.drawCircle(centerX, centerY, CircleRadius, paint);

        // 计算 是否有蠕动
        if (SpeedPercent == 0 || CurPercent >= Percent) {
            CurPercent = Percent;
        } else {
            CurPercent = Math.min(CurPercent + SpeedPercent, Percent);
            // 控制蠕动速度
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, SpeedMilli);
        }

        // 绘制颜色
        paint.setColor(RingColor);

        // -90 degrees is twelve o'clock and the sweep is CurPercent × 3.6; 25 percent gives 90
        // degrees, ending at three o'clock.
        canvas.drawArc(getRectF(), -90, (CurPercent / 100) * 360, false, paint);

        // Calling super last draws the text over the ring.
        super.onDraw(canvas);
    }

    private RectF getRectF() {
        // The bounds form a square of side 2 × CircleRadius around the centre, so the arc follows
        // the same circle as the background; the stroke straddles that line.
        RectF rect = new RectF(centerX - CircleRadius, centerY - CircleRadius, centerX + CircleRadius, centerY + CircleRadius);

        return rect;
    }

    /**
     * Static, so it holds the view through an explicit field.
     */
    static class TickHandler extends Handler {
        final CircleProgress progress;

        TickHandler(CircleProgress progress1) {
            super();
            progress = progress1;
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 10:
                    progress.invalidate();// 重绘
                    return;

                default:
                    return;
            }
        }
    }
}
