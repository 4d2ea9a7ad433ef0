/*
 * Checks Protocol's schedule rules and its lookups. isLorrozoDay combines three settings: weekday
 * flags, a days-on/days-off cycle and weeks on followed by a week off, each counted from the cycle
 * date. getActiveProtocol and getNextProtocol pick stored protocols by their start and end dates,
 * and formattedSchedule turns the settings into text. All dates come from day(), counted from
 * Monday 2024-01-01.
 */
package com.lorrozo.tracker.realm.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /** Midnight of 2024-01-01 (a Monday) plus the given number of days. */
    private static Date day(int days) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields so every date is midnight; adding to DAY_OF_YEAR rolls
        // over months, so day(31) is 1 February and day(60) is 1 March in this leap year.
        cal.clear();
        cal.set(2024, Calendar.JANUARY, 1);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTime();
    }

    /**
     * Only Monday is off, and the cycle starts on day(0), itself a Monday.
     */
    private static Protocol everyDayButMonday() {
        Protocol protocol = new Protocol();
        protocol.setMonOn(false);
        protocol.setTueOn(true);
        protocol.setWedOn(true);
        protocol.setThuOn(true);
        protocol.setFriOn(true);
        protocol.setSatOn(true);
        protocol.setSunOn(true);
        protocol.setCycleDate(day(0));
        return protocol;
    }

    @Test
    public void daysOfTheWeek() {
        Protocol protocol = everyDayButMonday();

        // Day 0 and day 7 are Mondays and so off; day 1 is a Tuesday and on.
        assertFalse(protocol.isLorrozoDay(day(0)));
        assertTrue(protocol.isLorrozoDay(day(1)));
        assertFalse(protocol.isLorrozoDay(day(7)));
    }

    @Test
    public void daysOnAndOff() {
        Protocol protocol = new Protocol();
        // A cycle of 2 on and 3 off repeats every 5 days: days 0 and 1 on, days 2 to 4 off, and
        // day 5 starts the next cycle.
        protocol.setDaysOn(2);
        protocol.setDaysOff(3);
        protocol.setCycleDate(day(0));

        assertTrue(protocol.isLorrozoDay(day(0)));
        assertTrue(protocol.isLorrozoDay(day(1)));
        assertFalse(protocol.isLorrozoDay(day(2)));
        assertFalse(protocol.isLorrozoDay(day(4)));
        assertTrue(protocol.isLorrozoDay(day(5)));
    }

    @Test
    public void weeksOnAreFollowedByASevenDayWeekOff() {
        Protocol protocol = everyDayButMonday();
        // Three weeks on cover days 0 to 20, the week off covers days 21 to 27, and day 28 starts
        // again; so Sunday day 20 is on, Tuesday day 22 and Sunday day 27 are off, and Tuesday day
        // 29 is on.
        protocol.setWeeksOn(3);

        assertTrue(protocol.isLorrozoDay(day(20)));
        assertFalse(protocol.isLorrozoDay(day(22)));
        assertFalse(protocol.isLorrozoDay(day(27)));
        assertTrue(protocol.isLorrozoDay(day(29)));
        // The week off starts on its first day, a Monday here: with every day on it must still
        // be off.
        protocol.setMonOn(true);
        // With Monday now on, Monday day 28 in the next block is on, while Monday day 21, the
        // first day of the week off, stays off.
        assertTrue(protocol.isLorrozoDay(day(28)));
        assertFalse(protocol.isLorrozoDay(day(21)));
    }

    @Test
    public void activeAndNextProtocolByDate() {
        Realm realm = Realm.getDefaultInstance();
        Protocol first = new Protocol();
        first.setName("first");
        // The first protocol runs from day 0 to day 31 and the second starts on day 60 with no end
        // date. The assertions show the end date is not included: on day 31 no protocol is active.
        first.setStartDate(day(0));
        first.setEndDate(day(31));
        first.setCreatedAt(day(0));
        Protocol second = new Protocol();
        second.setName("second");
        second.setStartDate(day(60));
        second.setCreatedAt(day(1));
        realm.beginTransaction();
        realm.insert(first);
        realm.insert(second);
        realm.commitTransaction();

        assertEquals("first", Protocol.getActiveProtocol(realm, day(14)).getName());
        assertNull(Protocol.getActiveProtocol(realm, day(31)));
        assertEquals("second", Protocol.getActiveProtocol(realm, day(64)).getName());
        assertEquals("second", Protocol.getNextProtocol(realm, day(14)).getName());
        // On day 60 the second protocol has already started, so no later protocol remains.
        assertNull(Protocol.getNextProtocol(realm, day(60)));
    }

    @Test
    public void scheduleTextWithMondayOff() {
        Protocol protocol = everyDayButMonday();
        protocol.setWeeksOn(3);

        // The weekday line leaves Monday out, and the second line carries the weeks-on count of 3.
        assertEquals("Every Tuesday/Wednesday/Thursday/Friday/Saturday/Sunday\n"
                        + "One week off after every 3 weeks",
                protocol.formattedSchedule(RuntimeEnvironment.getApplication()));
    }
}
