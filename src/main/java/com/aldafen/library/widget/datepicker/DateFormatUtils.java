/*
 * Converts between millisecond timestamps and date strings in two shapes: date only, or date with
 * hours and minutes. long2Str does all the formatting, and three other methods only forward to it
 * with the same arguments. str2Long parses in the other direction and tries the longer shape
 * first. Each call builds its own SimpleDateFormat, so no formatter instance is shared between
 * threads. Both directions use the device's default time zone.
 */
package com.aldafen.library.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间戳与日期字符串互转："yyyy-MM-dd HH:mm"（精确到分）或 "yyyy-MM-dd"。
 * Callers use four names for the same conversion: long2Str, formatTime, formatTimestamp, formatDate.
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * 时间戳转字符串
     *
     * @param isPreciseTime 是否包含时分
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        // DateFormat.format receives the long boxed as a Long and reads it as milliseconds since
        // the epoch, so a value in seconds would show a time only days after the epoch.
        return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD,
                Locale.CHINA).format(timestamp);
    }

    public static String formatTime(long timestamp, boolean isPreciseTime) {
        return long2Str(timestamp, isPreciseTime);
    }

    public static String formatTimestamp(long timestamp, boolean isPreciseTime) {
        return long2Str(timestamp, isPreciseTime);
    }

    public static String formatDate(long timestamp, boolean isPreciseTime) {
        return long2Str(timestamp, isPreciseTime);
    }

    /**
     * 字符串转时间戳：先按 "yyyy-MM-dd HH:mm"，再按 "yyyy-MM-dd"；无法解析返回 0
     */
    public static long str2Long(String dateStr) {
        if (dateStr == null) {
            return 0;
        }
        // Trimming first lets surrounding spaces pass, and an empty or blank string fails both
        // patterns and falls through to 0.
        String s = dateStr.trim();
        for (String pattern : new String[]{DATE_FORMAT_PATTERN_YMD_HM, DATE_FORMAT_PATTERN_YMD}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as a 13th month, instead of
                // rolling them over into the next year.
                format.setLenient(false);
                // Input longer than the pattern is cut to the pattern's length: a 19-character
                // string is read as its first 16 characters on the first pass and its first 10 on
                // the second.
                return format.parse(s.length() > pattern.length() ? s.substring(0, pattern.length()) : s).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        // Reached when both patterns fail, so 0 is returned for null, blank and unreadable input
        // alike.
        return 0;
    }
}
