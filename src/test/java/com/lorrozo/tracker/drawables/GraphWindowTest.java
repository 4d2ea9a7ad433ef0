/*
 * Checks the graph service's two windows, the rolling 30 days ending today and a whole calendar
 * month. It also checks that a SleepChartDrawable numbers the day keys of each window as
 * consecutive slots starting at 1. Keys have the form "month-day", with the zero-based month that
 * Calendar.MONTH gives. The first test stores today's entry in the default Realm and checks the
 * 30-day window around it. The second steps back two months and forward again to see where month
 * mode ends and the 30-day window returns.
 */
package com.lorrozo.tracker.drawables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.services.GraphFragmentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

/**
 * The graph's windows and the day keys the chart drawables place.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphWindowTest {

    /**
     * Builds a real chart over the days and asks it for the slot of each key, in the map's own
     * order; comparing the result with oneTo therefore also requires the keys to run from oldest
     * to newest.
     */
    private static List<Integer> positions(Map<String, Entry> days, Last30DaysDTO last30Days) {
        ChartDrawable chart = new SleepChartDrawable(RuntimeEnvironment.getApplication(), days, last30Days, false, false);
        List<Integer> positions = new ArrayList<>();
        for (String key : days.keySet()) {
            positions.add(chart.getDayPositionForMonthAndDay(key));
        }
        return positions;
    }

    /**
     * The list 1..last, for example [1, 2, 3] for 3; it is empty when last is below 1.
     */
    private static List<Integer> oneTo(int last) {
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= last; day++) {
            days.add(day);
        }
        return days;
    }

    @Test
    public void last30DaysFillTheSlotsInOrderAcrossTheMonthEnd() {
        Realm realm = Realm.getDefaultInstance();
        // Creates today's entry, so the window holds exactly one stored entry, which is checked
        // below.
        Entry today = Entry.getEntryForDateOrInsertNew(realm, new Date());
        GraphFragmentService service = new GraphFragmentService(realm);

        Map<String, Entry> days = service.getCurrentMonthEntries();
        assertEquals(30, days.size());
        // The drawables place the start month and the month after it; a window that reaches a
        // third month (early March) is placed only up to the end of February.
        Last30DaysDTO last30Days = service.getLast30Days();
        // A LinkedHashMap keeps the service's key order, which the slot comparison depends on.
        Map<String, Entry> placed = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Entry> day : days.entrySet()) {
            int month = Integer.parseInt(day.getKey().split("-")[0]);
            // The modulo wraps December (11) to January (0). For example, the 30 days ending March
            // 1 in a 28-day year start January 31: months 0 and 1 are kept and the March key (2)
            // is dropped.
            if (month == last30Days.getStartMonth() || month == (last30Days.getStartMonth() + 1) % 12) {
                placed.put(day.getKey(), day.getValue());
            }
        }
        assertEquals(oneTo(placed.size()), positions(placed, last30Days));
        Calendar now = Calendar.getInstance();
        assertEquals(today, days.get(now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH)));
        // Twenty-nine days back is the first day of the window: its key is present, but its value
        // is null because no entry was stored for that day.
        now.add(Calendar.DAY_OF_YEAR, -29);
        assertTrue(days.containsKey(now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH)));
        assertNull(days.get(now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void aMonthFillsItsDays() {
        GraphFragmentService service = new GraphFragmentService(Realm.getDefaultInstance());
        // Two steps back leave the 30-day window for a whole calendar month.
        service.prevMonth();
        service.prevMonth();
        assertFalse(service.isLast30Days());
        // In month mode there is no 30-day DTO, so positions below gets null.
        assertNull(service.getLast30Days());

        Calendar month = Calendar.getInstance();
        month.setTime(service.getCurrentMonth());
        assertEquals(1, month.get(Calendar.DAY_OF_MONTH));
        // Every day of the month takes its own slot in order, for example slots 1..28 for a 28-day
        // February.
        assertEquals(oneTo(month.getActualMaximum(Calendar.DAY_OF_MONTH)), positions(service.getCurrentMonthEntries(), null));

        // One step forward returns true and the next returns false; by then the service is back in
        // the 30-day window.
        assertTrue(service.nextDateIfNotFuture());
        assertFalse(service.nextDateIfNotFuture());
        assertTrue(service.isLast30Days());
    }
}
