/*
 * Draws one month as a seven-column grid and lets a sideways swipe move to the previous or next
 * month. The grid has seven rows: row 0 holds the week day names, and rows 1 to 6 hold the days.
 * onDraw reads three pieces of shared state: year, a 1-based month, and the day-to-drawable map.
 * showCalendar, setCalendarDayBgColor and the swipe handler change that state and then call
 * invalidate, so the next draw picks it up. After a swipe the listener is told the new year and
 * month.
 */
package com.alnofen.youdai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar of the sign-in screen: week day names and the days of one month (weeks start on
 * Sunday); a day can be given a background drawable. Swiping sideways shows the previous or next
 * month.
 */
public class SignCalendar extends View {

    /**
     * Column labels starting from Sunday; their order must match the offset computed in onDraw.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Background drawables by "yyyy-M-d". */
    private final Map<String, Integer> dayBackgrounds = new HashMap<String, Integer>();
    /**
     * month is 1-based (1..12), unlike Calendar.MONTH.
     */
    private int year, month;
    /**
     * The x of the last ACTION_DOWN, used to measure the swipe when the finger lifts.
     */
    private float downX;
    private OnCalendarDateChangedListener listener;

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep the field 1-based.
        month = now.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    /**
     * Sets the month without any checks and redraws; month is taken as 1-based.
     */
    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    /** date as "yyyy-M-d" (zero padding allowed). */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        // Splitting on '-' or a space lets a trailing time such as "yyyy-M-d hh:mm" through: parts
        // after the third are ignored. With fewer than three parts, or parts that are not numbers,
        // this throws.
        String[] p = date.trim().split("[- ]");
        // parseInt drops zero padding ("05" becomes 5), so the key matches the unpadded
        // "year-month-day" key onDraw builds. A second call for the same day replaces the
        // drawable.
        dayBackgrounds.put(Integer.parseInt(p[0]) + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]), drawableRes);
        invalidate();
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 3/4 of the width, rounded down to whole multiples of 7 first. For example, w =
        // 700 gives 700/7*7 = 700, then 700*3/4 = 525.
        setMeasuredDimension(w, w / 7 * 7 * 3 / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Seven columns and seven rows: one header row plus up to six week rows.
        float cw = getWidth() / 7f, ch = getHeight() / 7f;
        paint.setTextSize(ch / 2.5f);
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the current time fields, so only the first day of the shown month is set.
        // Calendar needs the month 0-based, hence month - 1.
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so offset counts the empty cells before day 1 in the first
        // week row.
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        paint.setColor(0xff999999);
        for (int i = 0; i < 7; i++) {
            // Adding a third of the text size to the cell centre roughly centres the glyphs
            // vertically on the baseline.
            canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 + paint.getTextSize() / 3, paint);
        }
        for (int day = 1; day <= days; day++) {
            // Example: a month whose first day is a Wednesday has offset 3, so day 5 lands in cell
            // 7. That is column 0 of grid row 2.
            int cell = offset + day - 1;
            int left = (int) (cw * (cell % 7)), top = (int) (ch * (cell / 7 + 1));
            // The lookup key is built the same way setCalendarDayBgColor normalises it; a day with
            // no entry gets no background.
            Integer bg = dayBackgrounds.get(year + "-" + month + "-" + day);
            if (bg != null) {
                Drawable d = getResources().getDrawable(bg);
                d.setBounds(left, top, (int) (left + cw), (int) (top + ch));
                d.draw(canvas);
            }
            paint.setColor(0xff333333);
            canvas.drawText(String.valueOf(day), left + cw / 2, top + ch / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 5f) {
            // Months are counted as year*12 + month-1, then moved one step. A leftward swipe
            // (finger ends left of where it started) goes forward. Example: year 5, month 12,
            // swipe left gives 72, which is year 6, month 1.
            int m = year * 12 + month - 1 + (event.getX() < downX ? 1 : -1);
            showCalendar(m / 12, m % 12 + 1);
            // The listener is called after showCalendar, so the getters already return the new
            // month.
            if (listener != null) {
                listener.onCalendarDateChanged(year, month);
            }
        }
        // Returning true for every event keeps ACTION_UP coming to this view after ACTION_DOWN.
        return true;
    }

    /**
     * Receives the year and 1-based month after each swipe.
     */
    public static abstract class OnCalendarDateChangedListener {
        public abstract void onCalendarDateChanged(int year, int month);
    }
}
