/*
 * Compares dotted version strings numerically, segment by segment.
 */
package com.aldafen.library.utils;

/**
 * 版本号比较
 */
public class CheckVesionUtil {

    /**
     * 按点分段逐段比较数字，缺少的段按0算，如"1.2.10"大于"1.2.9"，"1.2"等于"1.2.0"
     *
     * @return version1大于version2返回1，小于返回-1，相等返回0
     */
    public static int compareVersion(String version1, String version2) {
        // Neither argument may be null; split drops trailing empty parts, so "1.2." reads as
        // "1.2".
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // Example "1.2" against "1.2.0": at index 2 parts1 is used up, so v1 is 0, equal to
            // v2, and the result is 0.
            long v1 = i < parts1.length ? parseNumber(parts1[i]) : 0;
            long v2 = i < parts2.length ? parseNumber(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 一段开头的数字，如"3-beta"取3；没有数字按0算
     */
    private static long parseNumber(String part) {
        long value = 0;
        // Stops at the first non-digit, so "10rc" gives 10 and "rc1" gives 0; a digit run longer
        // than long can hold wraps around.
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }
}
