package com.ralbenex.base.view.calendar;

/**
 * One day cell of the month grid. Cells outside the month have empty text.
 */
public class DPInfo {
	/** Day number shown; dayText is the same number ("" outside the month). */
	public String text = "", dayText = "";
	public boolean isToday, isInMonth, isPicked;
	/** Marks set by a DPinfoFactory: signed in, a repayment due, something extra. */
	public boolean signMark, repayMark, extraMark;
	/** What the month view draws; taken from the marks above before each draw. */
	public boolean isMarked, hasRepayment, hasDecor;
}
