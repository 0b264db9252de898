package com.alnofen.youdai.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the record screens. Server times are Unix seconds; filter dates are "yyyy-MM-dd".
 */
public class MyDataUtil {

    private static String daysAgo(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return DateUtil.format(c.getTime(), "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" of a time in seconds. */
    public static String formatDate(long seconds) {
        return DateUtil.format(new Date(seconds * 1000L), "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" of a time in seconds. */
    public static String formatTime(long seconds) {
        return DateUtil.formatDate(new Date(seconds * 1000L));
    }

    public static String getToday() {
        return daysAgo(Calendar.DAY_OF_MONTH, 0);
    }

    /** Today as "yyyyMMdd", for numeric comparison. */
    public static String getTodayNumber() {
        return DateUtil.format(new Date(), "yyyyMMdd");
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
