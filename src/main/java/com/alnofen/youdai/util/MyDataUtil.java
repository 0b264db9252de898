package com.alnofen.youdai.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the record screens. Server times are Unix seconds; filter dates are "yyyy-MM-dd".
 */
public class MyDataUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String daysAgo(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return format("yyyy-MM-dd", c.getTime());
    }

    /** "yyyy-MM-dd" of a time in seconds. */
    public static String formatDate(Long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000L));
    }

    public static String formatDate(long seconds) {
        return formatDate(Long.valueOf(seconds));
    }

    /** "yyyy-MM-dd HH:mm" of a time in seconds. */
    public static String formatTime(Long seconds) {
        return format("yyyy-MM-dd HH:mm", new Date(seconds * 1000L));
    }

    public static String formatTime(long seconds) {
        return formatTime(Long.valueOf(seconds));
    }

    public static String getToday() {
        return daysAgo(Calendar.DAY_OF_MONTH, 0);
    }

    /** Today as "yyyyMMdd", for numeric comparison. */
    public static String getTodayNumber() {
        return format("yyyyMMdd", new Date());
    }

    public static String getThreeMonthsAgo() {
        return daysAgo(Calendar.MONTH, 3);
    }

    public static String getOneYearAgo() {
        return daysAgo(Calendar.YEAR, 1);
    }

    /** Start of the default range: one month ago. */
    public static String getStartDate() {
        return daysAgo(Calendar.MONTH, 1);
    }

    /** End of the default range: today. */
    public static String getEndDate() {
        return getToday();
    }
}
