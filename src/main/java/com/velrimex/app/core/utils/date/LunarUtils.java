/*
 * Reads the month, day and leap flag from an ICU ChineseCalendar and builds the name from the
 * tables below.
 */
package com.velrimex.app.core.utils.date;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/** Chinese lunar dates, from the platform's ICU Chinese calendar. */
public class LunarUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TENS = {"初", "十", "廿"};

    /** Today's lunar date, e.g. "闰四月初一" or "腊月廿六". */
    public static String getLunarDate() {
        return getLunarDate(new Date());
    }

    public static String getLunarDate(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        // MONTH is zero-based, matching index 0 of MONTHS.
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // Days 20 and 30 are special because the formula would give 十十 and 廿十. Example for day 15:
        // TENS[14 / 10] + DIGITS[14 % 10] gives 十五.
        String dayName = day == 20 ? "二十" : day == 30 ? "三十" : TENS[(day - 1) / 10] + DIGITS[(day - 1) % 10];
        return leap + MONTHS[month] + "月" + dayName;
    }
}
