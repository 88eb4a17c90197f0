/*
 * Turns the gap between now and a date into one Chinese phrase, checking the thresholds from
 * smallest to largest so the first one passed picks the unit.
 */
package com.galvivo.utils.utils;

import java.util.Date;

/**
 * How long ago a time was, in words: 刚刚, 5分钟前, 3小时前, 昨天, 4天前, 2个月前, 1年前.
 */
public class RelativeDateFormat {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * Months are a flat 30 days and years 365, so 40 days gives 1个月前 and 400 days gives 1年前.
     */
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    public static String format(Date date) {
        long delta = System.currentTimeMillis() - date.getTime();
        // A date in the future gives a negative delta and also lands here as 刚刚.
        if (delta < MINUTE) {
            return "刚刚";
        }
        if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        }
        if (delta < DAY) {
            return delta / HOUR + "小时前";
        }
        // Anything from 24 up to 48 hours is 昨天, so 天前 starts at 2天前; e.g. 25 hours (90000000 ms)
        // gives 昨天.
        if (delta < 2 * DAY) {
            return "昨天";
        }
        if (delta < MONTH) {
            return delta / DAY + "天前";
        }
        if (delta < YEAR) {
            return delta / MONTH + "个月前";
        }
        return delta / YEAR + "年前";
    }
}
