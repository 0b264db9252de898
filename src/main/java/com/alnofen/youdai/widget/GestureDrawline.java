/*
 * Lets the user draw a gesture on a 3x3 grid of touch points. Touches add points to `chosen` in
 * order. Lifting the finger turns that list into a digit code and reports it through
 * GestureCallBack: as new input, or as a match or mismatch against password. After a report the
 * pad is locked and ignores touches. It stays locked until clearDrawlineState runs, so whoever
 * gets the callback must call it to allow another try. The view draws its state on each
 * invalidate: rings, filled centres for chosen points, lines between them, and a line out to the
 * finger.
 */
package com.alnofen.youdai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture pad: draws the points and the path the finger takes through them. The gesture
 * is the touched points in order, each as its digit 1..9 ("1235789" for a Z).
 */
public class GestureDrawline extends View {

    /**
     * Exactly one method is called per finished gesture, depending on isVerify and on whether the
     * code matches.
     */
    public static abstract class GestureCallBack {
        /** A gesture was drawn while setting one (not verifying). */
        public abstract void onGestureInput(String inputCode);

        public abstract void onVerifySuccess();

        public abstract void onVerifyFail();
    }

    /**
     * Ring colour of points not yet chosen.
     */
    private static final int NORMAL = Color.rgb(0xcc, 0xcc, 0xcc);
    /**
     * Colour of chosen points and of the path while a gesture is normal.
     */
    private static final int SELECTED = Color.rgb(0xff, 0x66, 0x00);
    private static final int WRONG = Color.RED;

    private final boolean isVerify;
    private final String password;
    private final GestureCallBack callBack;
    /**
     * Indices 0..8 of the touched points, in touch order, with no repeats.
     */
    private final List<Integer> chosen = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last touch position; the loose line out to the finger ends here.
     */
    private float fingerX;
    private float fingerY;
    /**
     * True from ACTION_DOWN until ACTION_UP; the line to the finger is drawn only then.
     */
    private boolean drawing;
    /**
     * Set after a failed verification, so points and path are drawn in WRONG.
     */
    private boolean wrong;
    /**
     * Set once a gesture is reported; clearDrawlineState clears it.
     */
    private boolean locked;

    public GestureDrawline(Context context, boolean isVerify, String password, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.password = password;
        this.callBack = callBack;
    }

    /**
     * Cells are square and sized by the shorter side, so the grid always fits inside the view.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Point i sits in column i % 3 and row i / 3. For example, i = 5 is centred at 2.5 cells
     * across and 1.5 down.
     */
    private float centerX(int i) {
        return cell() * (i % 3 + 0.5f);
    }

    private float centerY(int i) {
        return cell() * (i / 3 + 0.5f);
    }

    /** The point under (x, y), or -1. */
    private int hit(float x, float y) {
        // The hit radius is a third of a cell, so the touch circles never overlap and at most one
        // point matches. It is also larger than the drawn ring, a quarter of a cell.
        float radius = cell() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cell() / 4f;
        int active = wrong ? WRONG : SELECTED;
        paint.setStrokeWidth(radius / 6f);
        for (int i = 0; i < 9; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(chosen.contains(i) ? active : NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (chosen.contains(i)) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3f, paint);
            }
        }
        paint.setColor(active);
        // Joins each chosen point to the one before it; with a single point nothing is drawn here.
        for (int k = 1; k < chosen.size(); k++) {
            int a = chosen.get(k - 1);
            int b = chosen.get(k);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        if (drawing && !chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, touches are used up without changing anything.
        if (locked) {
            return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch-down starts a fresh gesture and drops any red state.
                chosen.clear();
                wrong = false;
                drawing = true;
                // fall through: the first point may be under the finger already
            case MotionEvent.ACTION_MOVE:
                int i = hit(fingerX, fingerY);
                // A point is only added if the finger passes over it. One already chosen is
                // ignored, so each digit appears at most once in the code.
                if (i >= 0 && !chosen.contains(i)) {
                    chosen.add(i);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // Lifting the finger without hitting any point reports nothing and leaves the pad
                // unlocked.
                if (!chosen.isEmpty()) {
                    finishGesture();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void finishGesture() {
        StringBuilder code = new StringBuilder();
        // Indices 0..8 become digits 1..9. For example, chosen [0, 4, 8] gives "159".
        for (int i : chosen) {
            code.append(i + 1);
        }
        // The pad is locked before the callback runs, so a callback may already call
        // clearDrawlineState.
        locked = true;
        if (!isVerify) {
            callBack.onGestureInput(code.toString());
        } else if (code.toString().equals(password)) {
            callBack.onVerifySuccess();
        } else {
            // The red state shows on the redraw that onTouchEvent requests after this returns.
            wrong = true;
            callBack.onVerifyFail();
        }
    }

    /** Clears the drawn gesture after delayMillis and takes touches again. */
    public void clearDrawlineState(long delayMillis) {
        // Runs later on the view's UI thread. It resets the chosen points, the red state and the
        // lock, so the pad accepts a new gesture.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                chosen.clear();
                wrong = false;
                locked = false;
                invalidate();
            }
        }, delayMillis);
    }
}
