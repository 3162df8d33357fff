/*
 * Formats a millisecond duration with the largest nonzero unit and the next one down; seconds are
 * dropped.
 */
package com.web.ibook.util;

/**
 * 时长格式化
 */
public class TimeFormatUtils {

    /**
     * Whole units only, e.g. 90000000 ms gives "1天1小时" and 5400000 ms gives "1小时30分钟".
     */
    public static String formatDuration(long millis) {
        // Integer division truncates, so 59999 ms gives "0分钟".
        long minutes = millis / (60 * 1000L);
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 0) {
            return days + "天" + (hours % 24) + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + (minutes % 60) + "分钟";
        }
        return minutes + "分钟";
    }
}
