/*
 * Draws a month grid of calendar cells for repayment dates and picks a cell on tap. draw paints
 * each cell in three layers: background rings, a repayment icon, then the day text. getDPInfo
 * caches the cell array for each year and month, passes it through the optional DPinfoFactory and
 * resets heightPerBox from the row count. defineRegion reuses that array to hit-test an ACTION_UP
 * point, flag the picked cell, record a highlight circle and report the date.
 */
package com.ralbenex.base.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydAndroidUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepaymentMonthView extends MonthView {

	// 日期信息工厂
	public DPinfoFactory dpinfoFactory = null;
	public Context context = null;
	private Bitmap repaymentTag = null;
	/**
	 * Ring thickness in pixels: each ring is an outer circle of radius sizeDecor with a white
	 * circle of radius sizeDecor - widthSign drawn over it, so sizeDecor 20 leaves a 4px ring.
	 */
	private int widthSign = 4;
	private int colorSign = 0xff93dcff;
	/**
	 * Cache of cell arrays, keyed by the year text followed by the month text and filled by
	 * getDPInfo.
	 */
	private Map<String, DPInfo[][]> dpInfoMap = null;

	public RepaymentMonthView(Context context) {
		super(context);
		this.context = context;
		// The repayment icon is decoded once here and scaled again at each drawDecor call.
		repaymentTag = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.payment);
		dpInfoMap = new HashMap<String, DPInfo[][]>();
	}

	public void setDPinfoFactory(DPinfoFactory dpinfoFactory) {
		this.dpinfoFactory = dpinfoFactory;
	}

	/**
	 * Order matters: the background circles go first so the icon and the day text stay visible on
	 * top of them.
	 */
	@Override
	protected void draw(Canvas canvas, Rect rect, DPInfo dpInfo) {
		drawBG(canvas, rect, dpInfo);
		drawDecor(canvas, rect, dpInfo);
		drawGregorian(canvas, rect, dpInfo);
	}

	@Override
	protected void drawBG(Canvas canvas, Rect rect, DPInfo dpInfo) {
		if (null != mDPDecor && dpInfo.hasDecor) {
			mDPDecor.draw(canvas, rect, mPaint);
		}
		// A red today ring is drawn only when the day is not marked, so a marked day shows the
		// marked ring instead.
		if (!dpInfo.isMarked && dpInfo.isToday) {

			mPaint.setColor(Color.RED);

			canvas.drawCircle(rect.centerX(), rect.centerY(), sizeDecor,
					mPaint);

			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(rect.centerX(), rect.centerY(), sizeDecor
					- widthSign, mPaint);
		}
		if (dpInfo.isMarked) {
			canvas.save();
			int x = rect.centerX();
			int y = rect.centerY();
			int radius = sizeDecor;

			mPaint.setColor(colorSign);
			canvas.drawCircle(x, y, radius, mPaint);
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(x, y, radius - widthSign, mPaint);
		}
		// A picked day gets a filled disc of the inner radius over whatever ring was drawn, and
		// drawGregorian then switches its text to white.
		if (dpInfo.isPicked) {
			mPaint.setColor(0xffffbebe);
			canvas.drawCircle(rect.centerX(), rect.centerY(), sizeDecor
					- widthSign, mPaint);
		}
	}

	@Override
	protected void drawDecor(Canvas canvas, Rect rect, DPInfo dpInfo) {
		// Cells with empty text are grid padding, so they get no icon.
		if(TextUtils.isEmpty(dpInfo.text)) {
			return;
		}
		if(dpInfo.hasRepayment) {
			canvas.save();
			// The icon is scaled to sizeDecor square and offset from the cell corner; with
			// sizeDecor 20 it sits 36px right of rect.left and 10px below rect.top.
			canvas.drawBitmap(
					QtydAndroidUtil.scaleBitmap(repaymentTag, sizeDecor, sizeDecor), 
					rect.left + sizeDecor * 1.8F, 
					rect.top + sizeDecor / 2, 
					mPaint);
			canvas.restore();
		}
	}

	/**
	 * Text color is chosen by later checks overriding earlier ones: picked beats today, and today
	 * beats the in-month or out-of-month color; today's cell shows 今 instead of its number.
	 */
	protected void drawGregorian(Canvas canvas, Rect rect, DPInfo dpInfo) {
		mPaint.setTextSize(sizeTextGregorian);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);

		if (dpInfo.isInMonth) {
			mPaint.setColor(mTManager.getSelectedTextColor());
		} else {
			mPaint.setColor(0xff666666);
		}
		if (dpInfo.isToday) {
			mPaint.setColor(Color.RED);
		}
		if (dpInfo.isPicked) {
			mPaint.setColor(Color.WHITE);
		}
		// Adding a third of the text size lowers the baseline so the glyphs sit near the vertical
		// center; text size 30 puts it 10px below centerY.
		canvas.drawText((dpInfo.isToday) ? "今" : dpInfo.text, 
				rect.centerX(),
				rect.centerY() + sizeTextGregorian / 3f * 1, 
				mPaint);
	}

	/**
	 * This overload draws on the raw centerY with no baseline shift and keeps whatever typeface
	 * the paint already has.
	 */
	@Override
	protected void drawGregorian(Canvas canvas, Rect rect, String text,
			boolean isInMonth) {
		mPaint.setTextSize(sizeTextGregorian);
		if (isInMonth) {
			mPaint.setColor(mTManager.getSelectedTextColor());
		} else {
			mPaint.setColor(mTManager.getTextColor());
		}
		canvas.drawText(text, rect.centerX(), rect.centerY(), mPaint);
	}

	@Override
	protected void defineRegion(int x, int y) {
		// Walks every cell of the centered month, clears isPicked on each non-empty cell and sets
		// it on the one containing (x, y), so at most one cell ends up picked.
		DPInfo[][] dates = getDPInfo(centerYear, centerMonth);// 获取index坐标位置的日期数据
		for (int row = 0; row < dates.length; row++) {// 日期数据
			for (int col = 0; col < dates[row].length; col++) {
				// Cell bounds come from the grid index; col 2, row 1 with 100x80 boxes gives the
				// rectangle (200, 80) to (300, 160).
				Region region = new Region();
				region.set(col * widthPerBox, row * heightPerBox,
						(col + 1) * widthPerBox, (row + 1) * heightPerBox);

				String gridDate = dates[row][col].text;
				if (!TextUtils.isEmpty(gridDate)) {
					dates[row][col].isPicked = false;
					if (region.contains(x, y)) {
						dates[row][col].isPicked = true;
						// Selected regions are kept per page, keyed as indexYear:indexMonth.
						List<Region> regions = REGION_SELECTED.get(indexYear
								+ ":" + indexMonth);
						if (mDPMode == DPMode.SINGLE) {
							cirApr.clear();// 只能有一个选中区，先清除之前的数据
							regions.add(region);
							// Month and day are not zero-padded, so month 3 and cell text 7 end
							// the date with -3-7.
							String date = centerYear + "-" + centerMonth + "-"
									+ dates[row][col].text;
							// The circle center is offset from the cell corner by 1.5 sizeDecor
							// horizontally and sizeDecor vertically, then shifted by the same page
							// offsets onDraw uses.
							int gregorianX = region.getBounds().left
									+ sizeDecor * 3 / 2;
							int gregorianY = region.getBounds().top
									+ sizeDecor;
							BGCircle cir = createCircle(gregorianX + indexMonth
									* width, gregorianY + indexYear * height);
							cirApr.put(date, cir);

							// Only below API 11 is the view invalidated here.
							if (android.os.Build.VERSION.SDK_INT < 11) {
								invalidate();
							}
							if (null != onDatePickedListener) {
								onDatePickedListener.onDatePicked(date);
							}
						}
					}
				}
			}
		}
	}

	

	@Override
	protected void onDraw(Canvas canvas) {
		// Fills the background, draws the current month at its page offset, then draws the
		// highlight circles over the cells.
		canvas.drawColor(mTManager.getBackgroundColor());
		draw(canvas, indexMonth * width, indexYear * height, centerYear,
				centerMonth);
		drawBGCircle(canvas);
	}

	@Override
	protected BGCircle createCircle(float x, float y) {
		OvalShape circle = new OvalShape();
		// The oval starts at zero size; only below API 11 is it sized to one box width right away.
		circle.resize(0f, 0f);
		ShapeDrawable drawable = new ShapeDrawable(circle);
		BGCircle bgCircle = new BGCircle(drawable);
		bgCircle.setX(x);
		bgCircle.setY(y);
		if (android.os.Build.VERSION.SDK_INT < 11) {
			bgCircle.setSize(widthPerBox);
		}
		drawable.getPaint().setColor(mTManager.getCircleColor());
		return bgCircle;
	}
	
	@Override
	protected DPInfo[][] getDPInfo(int year, int month) {
		if(dpInfoMap == null) {
			dpInfoMap = new HashMap<String, DPInfo[][]>();
		}
		// The key is year and month joined with no separator.
		String yearMonth = String.valueOf(year) + String.valueOf(month);
		DPInfo[][] dpinfo = dpInfoMap.get(yearMonth);
		if(dpinfo == null) {
			dpinfo = mCManager.buildMonthInfo(year, month);
			dpInfoMap.put(yearMonth, dpinfo);
		}
		// The factory decorates the cached array on every call, not just when the array is first
		// built.
		if (null != dpinfoFactory)
		{
			dpinfo = dpinfoFactory.decorateInfos(dpinfo, year, month);
		}
		// Box height follows the row count; a 600px view with 6 rows gives 100px boxes.
		heightPerBox = height / dpinfo.length;
		return dpinfo;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:
			defineRegion((int) event.getX(), (int) event.getY());
			break;
		default:
			break;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the gesture on this view so
		// ACTION_UP reaches defineRegion.
		return true;
	}
}
