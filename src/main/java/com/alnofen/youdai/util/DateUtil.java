/*
 * Formats dates with SimpleDateFormat in the China locale; formatDate fixes the pattern at minute
 * precision.
 */
package com.alnofen.youdai.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    public static String format(Date date, String pattern) {
        // A new formatter on every call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
