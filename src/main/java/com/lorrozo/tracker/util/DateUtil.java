package com.lorrozo.tracker.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic in the device's time zone: dates are compared by whole local days.
 */
public class DateUtil {

    /**
     * Midnight at the start of the given date's day.
     */
    public static Date cleanDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cleanCalendar(cal).getTime();
    }

    /**
     * Zeroes the time of day of the calendar and returns the same calendar.
     */
    public static Calendar cleanCalendar(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static boolean isToday(Date date) {
        return cleanDate(date).equals(cleanDate(new Date()));
    }

    /**
     * True for a day before today.
     */
    public static boolean isPast(Date date) {
        return cleanDate(date).before(cleanDate(new Date()));
    }

    /**
     * True for a day after today.
     */
    public static boolean isFuture(Date date) {
        return cleanDate(date).after(cleanDate(new Date()));
    }
}
