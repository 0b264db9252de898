package com.ralbenex.base.view.calendar;

/**
 * Told when the calendar moves to another month (month 1-based).
 */
public interface CalendarSlipListener {
	/** The month was swiped to. */
	void onMonthSlipped(int year, int month);

	/** The month was changed with the previous/next buttons. */
	void onMonthChanged(int year, int month);
}
