package com.ralbenex.utils;

import java.util.Calendar;

/**
 * Calendar helpers: today's year/month/day, the parts of a timestamp, days in a month.
 * Months are 1-based. Timestamps may be seconds or milliseconds (the server sends seconds).
 */
public class DateCalendarUtil {

	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getYear(long time) {
		return calendarOf(time).get(Calendar.YEAR);
	}

	public static int getMonth(long time) {
		return calendarOf(time).get(Calendar.MONTH) + 1;
	}

	public static int getDay(long time) {
		return calendarOf(time).get(Calendar.DAY_OF_MONTH);
	}

	public static int getDaysInMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Day of the week of the given date, e.g. "星期三". */
	public static String getWeekDay(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static Calendar calendarOf(long time) {
		Calendar c = Calendar.getInstance();
		// Values below 10^11 are seconds (10^11 ms would be 1973).
		c.setTimeInMillis(time < 100000000000L ? time * 1000 : time);
		return c;
	}
}
