/*
 * Formats, parses and compares dates with Locale.CHINA patterns in the default time zone. It also
 * turns a past time into a relative label.
 */
package com.velrimex.app.core.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date formats shared by the app; PATTERN_DATE is the server's forecast date format. */
public class TimeFormatter {

    public static final String PATTERN_TIME = "HH:mm";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is created per call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Null when the text does not match the pattern. */
    public static Date parse(String text, String pattern) {
        try {
            // parse(String) ignores text after a matching prefix. Null text raises the caught
            // NullPointerException.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String getWeekName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK_NAMES from 0.
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isSameDay(Date a, Date b) {
        // Compares calendar dates in the default time zone and ignores the time of day.
        return format(a, PATTERN_DATE).equals(format(b, PATTERN_DATE));
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", or the date for anything older than a week or in the future. */
    public static CharSequence toFriendlyTime(Date date) {
        // Integer division truncates toward zero. 90 seconds ago gives 1, and 30 seconds ahead
        // gives 0, which shows as just now rather than as a date.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 0 || minutes >= 7 * 24 * 60) {
            return format(date, PATTERN_DATE);
        } else if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Example: 150 minutes gives 150 / 60 = 2 hours.
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
