package com.alnofen.youdai.util;

/**
 * Request time stamps.
 */
public class TimeUtils {

    /** Whole seconds since the epoch, as text. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
