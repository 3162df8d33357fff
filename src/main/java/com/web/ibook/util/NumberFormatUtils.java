/*
 * Display formatters: one decimal place, counts in units of ten thousand (万), and values divided
 * by 10,000 shown as an approximate yuan amount.
 */
package com.web.ibook.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数值格式化
 */
public class NumberFormatUtils {

    public static String formatDecimal(Object value) {
        DecimalFormat format = new DecimalFormat("#.0");
        String text = format.format(value);
        // "#.0" prints zero as ".0", which becomes "0"; 12.34 becomes "12.3".
        return text.equals(".0") ? "0" : text;
    }

    public static String formatWan(long value) {
        return value < 10000L ? String.valueOf(value) : (new DecimalFormat("#.00")).format(value / 10000.0D) + "万";
    }


    public static String formatYuanApprox(long value) {
        double yuan = (double)value / 10000.0D;
        if (yuan < 0.01D) {
            return "<0.01元";
        } else {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            // Example: 123456 gives 12.3456 and prints "约12.35元"; 50 gives 0.005 and prints
            // "<0.01元".
            return String.format("约%s元", numberFormat.format(yuan));
        }
    }

}
