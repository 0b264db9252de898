package com.ralbenex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time conversions: parsing and formatting date strings, and splitting a duration into
 * days/hours/minutes/seconds. Durations go step by step: millis -> seconds -> minutes -> hours.
 */
public class TimeUtil {

	private static final TimeUtil instance = new TimeUtil();

	public static TimeUtil getInstance() {
		return instance;
	}

	// ---- parsing ----

	/** Parses the text with the pattern; 0 when it does not parse. */
	public static long parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" to millis. */
	public static long parseDateTime(String text) {
		return parseDate(text, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" to millis. */
	public static long toMillis(String text) {
		return text != null && text.trim().length() > 10 ? parseDateTime(text.trim()) : parseDate(text, "yyyy-MM-dd");
	}

	/** Millis of 00:00 of the given day (month 1-based). */
	public static long toMillis(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis();
	}

	public static long toTimestamp(int year, int month, int day) {
		return toMillis(year, month, day);
	}

	// ---- formatting ----

	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	public String formatTime(long millis) {
		return formatTime(millis, "yyyy-MM-dd HH:mm:ss");
	}

	public String formatDate(long millis) {
		return formatTime(millis, "yyyy-MM-dd");
	}

	// ---- durations ----

	public static long toSeconds(long millis) {
		return millis / 1000;
	}

	public static long millisToSeconds(long millis) {
		return toSeconds(millis);
	}

	public static long toTotalSeconds(long millis) {
		return toSeconds(millis);
	}

	public static long millisToMinutes(long millis) {
		return millis / 60000;
	}

	public static long toMinutes(long seconds) {
		return seconds / 60;
	}

	public static long secondsToMinutes(long seconds) {
		return toMinutes(seconds);
	}

	public static long toTotalMinutes(long seconds) {
		return toMinutes(seconds);
	}

	public static long toHours(long minutes) {
		return minutes / 60;
	}

	public static long minutesToHours(long minutes) {
		return toHours(minutes);
	}

	public static long hoursOfMinutes(long minutes) {
		return toHours(minutes);
	}

	public static long getHours(long minutes) {
		return toHours(minutes);
	}

	public static long hoursToDays(long hours) {
		return hours / 24;
	}

	/** Hours left over after whole days. */
	public static long hourOfDay(long hours) {
		return hours % 24;
	}

	public static long hoursOfDay(long hours) {
		return hourOfDay(hours);
	}

	/** Minutes left over after whole hours. */
	public static long minuteOfHour(long minutes) {
		return minutes % 60;
	}

	public static long minutesOfHour(long minutes) {
		return minuteOfHour(minutes);
	}

	public static long minutesRemainder(long minutes) {
		return minuteOfHour(minutes);
	}

	public static long getMinutes(long minutes) {
		return minuteOfHour(minutes);
	}

	/** Seconds left over after whole minutes. */
	public static long secondOfMinute(long seconds) {
		return seconds % 60;
	}

	public static long secondsOfMinute(long seconds) {
		return secondOfMinute(seconds);
	}

	public static long secondsRemainder(long seconds) {
		return secondOfMinute(seconds);
	}

	public static long getSeconds(long seconds) {
		return secondOfMinute(seconds);
	}
}
