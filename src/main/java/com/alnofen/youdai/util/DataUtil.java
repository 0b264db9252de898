package com.alnofen.youdai.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Money texts: amounts arrive as strings of yuan from the server.
 */
public class DataUtil {

    /** Two decimals, no grouping: "1234.5" gives "1234.50". Text that is no number comes back as is. */
    public static String formatMoney(String money) {
        try {
            return formatMoney(new BigDecimal(money.trim()));
        } catch (RuntimeException e) {
            return money;
        }
    }

    public static String formatMoney(float money) {
        return formatMoney(new BigDecimal(String.valueOf(money)));
    }

    private static String formatMoney(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Two decimals with thousands grouping: "1234.5" gives "1,234.50". */
    public static String formatAmount(String amount) {
        try {
            return formatAmount(Double.parseDouble(amount.trim()));
        } catch (RuntimeException e) {
            return amount;
        }
    }

    public static String formatAmount(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /** formatAmount followed by the unit: "1,234.50元". */
    public static String formatAmountText(String amount) {
        return formatAmount(amount) + "元";
    }

    /** Keeps only digits and the decimal point, less a point at the end: "100.00元" gives "100.00", "1." gives "1". */
    public static String filterNumber(String text) {
        return text == null ? "" : text.replaceAll("[^0-9.]", "").replaceAll("\\.+$", "");
    }

    /** Whole yuan of an amount text (fraction dropped); 0 when there is no number. */
    public static int parseAmount(String amount) {
        try {
            return (int) Double.parseDouble(filterNumber(amount));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
