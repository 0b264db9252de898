package com.ralbenex.base.view.calendar;

/**
 * How days are picked on the calendar: SINGLE picks one day at a time.
 */
public enum DPMode {
	SINGLE
}
