package com.ralbenex.utils;

/**
 * Number helpers.
 */
public class NumberUtil {

	/** The value as an int, or def when it is null or not a whole number. */
	public static int toInt(Object value, int def) {
		try {
			return value == null ? def : Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** True when the text is a whole number from min to max inclusive. */
	public static boolean isInRange(String value, int min, int max) {
		try {
			int n = Integer.parseInt(value.trim());
			return n >= min && n <= max;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static boolean isBetween(long value, long min, long max) {
		return value >= min && value <= max;
	}
}
