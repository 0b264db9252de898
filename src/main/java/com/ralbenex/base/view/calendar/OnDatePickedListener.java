package com.ralbenex.base.view.calendar;

/**
 * Told the day the user picked, as "yyyy-M-d" (no zero padding).
 */
public interface OnDatePickedListener {
	void onDatePicked(String date);
}
