/*
 * Checks that DateUtil cuts a time down to midnight of its own day and compares dates by whole
 * calendar day, testing at the first and last minute of a day.
 */
package com.lorrozo.tracker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateUtilTest {

    /**
     * Gives a time on the day dayOffset days from now, at hour:minute, with seconds and
     * milliseconds at their maximum. So today(0, 0, 0) is 00:00:59.999 and today(0, 23, 59) is the
     * day's last millisecond.
     */
    private static Date today(int dayOffset, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, dayOffset);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    @Test
    public void cleansToMidnightOfTheSameDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(today(0, 23, 59));

        // cleanCalendar changes the calendar it is given and returns that same calendar. Midnight
        // is today(0, 0, 0) less 59,999 ms, which are the 59 s and 999 ms that value carries.
        assertSame(cal, DateUtil.cleanCalendar(cal));
        assertEquals(today(0, 0, 0).getTime() - 59999, DateUtil.cleanDate(today(0, 23, 59)).getTime());
    }

    @Test
    public void comparesWholeDays() {
        assertTrue(DateUtil.isToday(today(0, 0, 0)));
        assertTrue(DateUtil.isToday(today(0, 23, 59)));
        assertFalse(DateUtil.isToday(today(-1, 23, 59)));

        assertTrue(DateUtil.isPast(today(-1, 23, 59)));
        assertFalse(DateUtil.isPast(today(0, 0, 0)));

        assertTrue(DateUtil.isFuture(today(1, 0, 0)));
        assertFalse(DateUtil.isFuture(today(0, 23, 59)));
    }
}
