package com.obrozo.xwmodel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times and dates as the lists show them.
 */
public class SettleTimeTools {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Today's day of the month.
     */
    public static int getDayValue() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * This month, 1 to 12.
     */
    public static int getMonthValue() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * The day of the month of a time (ms).
     */
    public static int getDataVale(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The month, 1 to 12, of a time (ms).
     */
    public static int getMouthVale(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    /**
     * A time (ms) as "HH:mm".
     */
    public static String getHHMM(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Now, in milliseconds.
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * True when the time (ms) lies more than two hours back.
     */
    public static boolean getMarginTimeTOTWOHours(Long time) {
        return System.currentTimeMillis() - time > 2 * HOUR;
    }

    /**
     * Within a day: "刚刚", "N分钟前" or "N小时前"; older: the date as "MM-dd".
     */
    public static String getMarginTimeWithinDay(long time) {
        long margin = System.currentTimeMillis() - time;
        if (margin < MINUTE) {
            return "刚刚";
        } else if (margin < HOUR) {
            return margin / MINUTE + "分钟前";
        } else if (margin < 24 * HOUR) {
            return margin / HOUR + "小时前";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * Within a day as getMarginTimeWithinDay; older: the full date "yyyy-MM-dd".
     */
    public static String getMarginTimeOrDate(long time) {
        if (System.currentTimeMillis() - time < 24 * HOUR) {
            return getMarginTimeWithinDay(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * A duration in seconds as "HH:mm:ss".
     */
    public static String ConvertToHHmmss(double seconds) {
        long s = (long) seconds;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
