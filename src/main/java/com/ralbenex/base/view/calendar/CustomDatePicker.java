/*
 * Assembles a month calendar in code: a title row with previous, title and next texts plus an OK
 * text, a row of week day names, and a RepaymentMonthView below them. The previous and next
 * buttons work out the target month from the month view's centerYear and centerMonth. They move
 * the view there through setDate, which also refreshes the title, and then tell the
 * CalendarSlipListener if one is set. The listener, mode and factory setters pass straight through
 * to the month view.
 */
package com.ralbenex.base.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Month calendar: a title row with previous/next buttons (and an OK button, tvEnsure), the week
 * day names and a RepaymentMonthView grid on which a day is picked.
 */
public class CustomDatePicker extends LinearLayout {

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	public final RepaymentMonthView monthView;
	public final TextView tvEnsure;
	private final TextView titleView;
	private CalendarSlipListener slipListener;

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout title = new LinearLayout(context);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.addView(button("<", -1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// Step 0 gives the title no click action; its text comes only from updateTitle.
		titleView = button("", 0);
		title.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		title.addView(button(">", 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		tvEnsure = button("确定", 0);
		title.addView(tvEnsure, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(title);
		LinearLayout week = new LinearLayout(context);
		for (String day : WEEK) {
			week.addView(button(day, 0), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week);
		monthView = new RepaymentMonthView(context);
		addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The month view starts on the current month, so the title shows that month before any
		// setDate call.
		updateTitle();
	}

	/** A centred text; step -1/1 makes it move the calendar one month back/forward. */
	private TextView button(String text, final int step) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xff333333);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		if (step != 0) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts months as one number so that a step can cross a year boundary. For
					// example, centerYear 2023, centerMonth 12 and step 1 give 24288; 24288 / 12
					// is 2024 and 24288 % 12 + 1 is 1, which is January 2024.
					int m = monthView.centerYear * 12 + monthView.centerMonth - 1 + step;
					setDate(m / 12, m % 12 + 1);
					if (slipListener != null) {
						// Called after the view and title have moved, with the same 1-based month
						// that was passed to setDate.
						slipListener.onMonthChanged(m / 12, m % 12 + 1);
					}
				}
			});
		}
		return view;
	}

	private void updateTitle() {
		titleView.setText(monthView.centerYear + "年" + monthView.centerMonth + "月");
	}

	public void setDate(int year, int month) {
		monthView.setDate(year, month);
		updateTitle();
	}

	public void setMode(DPMode mode) {
		// Sets the month view's field directly, without a redraw.
		monthView.mDPMode = mode;
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		monthView.setOnDatePickedListener(listener);
	}

	/** Only DPMode.SINGLE exists, which reports through OnDatePickedListener; nothing is selected in bulk. */
	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
	}

	public void setCalendarSlipListener(CalendarSlipListener listener) {
		slipListener = listener;
	}

	public void setDPinfoFactory(DPinfoFactory factory) {
		monthView.setDPinfoFactory(factory);
	}

	public void monthViewInvalidate() {
		// Redraws only the grid, for example after the factory's marks have changed; the title is
		// left as it is.
		monthView.invalidate();
	}
}
