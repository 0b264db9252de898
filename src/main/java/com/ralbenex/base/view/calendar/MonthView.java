/*
 * Base for a month grid view. It sizes itself from its width into 7 columns by 6 rows, keeps the
 * shown month in centerYear and centerMonth, and draws every cell that getDPInfo returns through
 * the subclass draw hook. Before each cell is drawn, the factory marks are copied into the drawn
 * flags. CalendarManager builds the cells of any month with weeks starting on Sunday, and
 * ThemeManager returns fixed colours. selectToday turns today's cell into a touch point at the
 * cell's centre and hands it to defineRegion. If the view has no size yet, selectToday waits for
 * onSizeChanged and then runs again from a posted task.
 */
package com.ralbenex.base.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month as a grid of day cells (weeks start on Sunday). Subclasses draw the cells and decide
 * what a touch picks.
 */
public abstract class MonthView extends View {

	/** Picked regions per "indexYear:indexMonth" page; this view shows one page, "0:0". */
	protected final Map<String, List<Region>> REGION_SELECTED = new HashMap<String, List<Region>>();
	/** Circles behind picked days, by date. */
	protected final Map<String, BGCircle> cirApr = new HashMap<String, BGCircle>();
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
	protected final CalendarManager mCManager = new CalendarManager();
	protected final ThemeManager mTManager = new ThemeManager();
	/** Extra cell decoration; none by default. */
	protected Decor mDPDecor;
	protected DPMode mDPMode = DPMode.SINGLE;
	protected OnDatePickedListener onDatePickedListener;
	protected int centerYear, centerMonth, indexYear, indexMonth;
	protected int width, height, widthPerBox, heightPerBox, sizeDecor;
	protected float sizeTextGregorian;
	private boolean todayPending;

	public MonthView(Context context) {
		super(context);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// indexYear and indexMonth are still 0 here, so the single list is stored under the key
		// "0:0".
		REGION_SELECTED.put(indexYear + ":" + indexMonth, new ArrayList<Region>());
		centerYear = Calendar.getInstance().get(Calendar.YEAR);
		centerMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	protected abstract void draw(Canvas canvas, Rect rect, DPInfo info);

	protected abstract void drawBG(Canvas canvas, Rect rect, DPInfo info);

	protected abstract void drawDecor(Canvas canvas, Rect rect, DPInfo info);

	protected abstract void drawGregorian(Canvas canvas, Rect rect, String text, boolean isInMonth);

	/** Picks the cell under (x, y). */
	protected abstract void defineRegion(int x, int y);

	protected abstract BGCircle createCircle(float x, float y);

	protected abstract DPInfo[][] getDPInfo(int year, int month);

	public void setDate(int year, int month) {
		centerYear = year;
		centerMonth = month;
		// The circles belong to picks in the old month, so they are dropped whenever the month
		// changes.
		cirApr.clear();
		invalidate();
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		onDatePickedListener = listener;
	}

	/** Picks today when the current month is shown (as soon as the view has a size). */
	public void selectToday() {
		Calendar now = Calendar.getInstance();
		if (centerYear != now.get(Calendar.YEAR) || centerMonth != now.get(Calendar.MONTH) + 1) {
			return;
		}
		// widthPerBox stays 0 until onSizeChanged runs, so cell centres cannot be computed yet;
		// the request is remembered instead.
		if (widthPerBox == 0) {
			todayPending = true;
			return;
		}
		todayPending = false;
		DPInfo[][] infos = getDPInfo(centerYear, centerMonth);
		for (int row = 0; row < infos.length; row++) {
			for (int col = 0; col < infos[row].length; col++) {
				if (infos[row][col].isToday) {
					// Gives the centre of the cell. For example, widthPerBox 100, heightPerBox 80,
					// row 2 and col 3 give the point (350, 200).
					defineRegion(col * widthPerBox + widthPerBox / 2, row * heightPerBox + heightPerBox / 2);
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The height is 6 rows, each 4/5 of a column width, computed in integer steps and ignoring
		// the height spec. For example, w 1080 gives 1080/7 = 154, then 924, then 3696, then 739.
		setMeasuredDimension(w, w / 7 * 6 * 4 / 5);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		widthPerBox = w / 7;
		// Always divides the height into six rows, although buildMonthInfo returns four to six
		// rows depending on the month.
		heightPerBox = h / 6;
		sizeDecor = Math.min(widthPerBox, heightPerBox) / 3;
		sizeTextGregorian = widthPerBox / 3.2f;
		if (todayPending) {
			// Posted so that selectToday runs later on the UI thread, outside this size callback.
			post(new Runnable() {
				@Override
				public void run() {
					selectToday();
				}
			});
		}
	}

	/** Draws the month's cells with the grid's top left corner at (x, y). */
	protected void draw(Canvas canvas, int x, int y, int year, int month) {
		DPInfo[][] infos = getDPInfo(year, month);
		for (int row = 0; row < infos.length; row++) {
			for (int col = 0; col < infos[row].length; col++) {
				DPInfo info = infos[row][col];
				// The drawn flags are overwritten from the marks before every draw, so only the
				// marks set on the cells decide what is drawn.
				info.isMarked = info.signMark;
				info.hasRepayment = info.repayMark;
				info.hasDecor = info.extraMark;
				draw(canvas, new Rect(x + col * widthPerBox, y + row * heightPerBox,
						x + (col + 1) * widthPerBox, y + (row + 1) * heightPerBox), info);
			}
		}
	}

	protected void drawBGCircle(Canvas canvas) {
		for (BGCircle circle : cirApr.values()) {
			circle.draw(canvas);
		}
	}

	/** Builds the day cells of a month. */
	public static class CalendarManager {
		public DPInfo[][] buildMonthInfo(int year, int month) {
			Calendar c = Calendar.getInstance();
			int todayY = c.get(Calendar.YEAR), todayM = c.get(Calendar.MONTH) + 1, todayD = c.get(Calendar.DAY_OF_MONTH);
			// Clears the fields only after today's date has been read, so the calendar then holds
			// just the year, the month and day 1.
			c.clear();
			c.set(year, month - 1, 1);
			// Counts the blank cells before day 1. DAY_OF_WEEK is 1 for Sunday, so a month that
			// starts on a Wednesday (4) gets offset 3.
			int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
			int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Ceiling of (offset + days) / 7. For example, offset 3 with 31 days gives (3 + 31 +
			// 6) / 7 = 5 rows.
			int rows = (offset + days + 6) / 7;
			DPInfo[][] infos = new DPInfo[rows][7];
			for (int i = 0; i < rows * 7; i++) {
				DPInfo info = new DPInfo();
				// Cell i holds day i - offset + 1. With offset 3, cell 0 holds day -2 and cell 3
				// holds day 1; cells outside 1..days keep empty text.
				int day = i - offset + 1;
				if (day >= 1 && day <= days) {
					info.text = info.dayText = String.valueOf(day);
					info.isInMonth = true;
					// Compared with the date read before clear(), so a grid can have a today cell
					// only when it shows the current month.
					info.isToday = year == todayY && month == todayM && day == todayD;
				}
				infos[i / 7][i % 7] = info;
			}
			return infos;
		}
	}

	/** Colours of the month view. */
	public static class ThemeManager {
		public int getBackgroundColor() {
			return Color.WHITE;
		}

		public int getCircleColor() {
			return 0xffffbebe;
		}

		public int getSelectedTextColor() {
			return 0xff333333;
		}

		public int getTextColor() {
			return 0xffaaaaaa;
		}
	}

	/** Extra drawing for a decorated cell. */
	public interface Decor {
		void draw(Canvas canvas, Rect rect, Paint paint);
	}
}
