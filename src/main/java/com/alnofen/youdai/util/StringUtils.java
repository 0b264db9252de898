package com.alnofen.youdai.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * String checks and formatting.
 */
public class StringUtils {

    private static final StringUtils instance = new StringUtils();

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static StringUtils getInstance() {
        return instance;
    }

    public boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    public boolean isNotNull(Integer value) {
        return value != null;
    }

    /** Length in bytes of the UTF-8 text, as it is posted. */
    public int getByteLength(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }

    public boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** Rounds half up to the given number of decimals, keeping trailing zeros: 3.456, 2 gives "3.46". */
    public String formatDecimal(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
