package com.lorrozo.tracker.services;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.DateUtil;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The journal's selected day, shared by every journal row: it starts at today and is static,
 * because the row services reach it with only their Realm.
 */
public class JournalFragmentService {

    private static Date currentDate = DateUtil.cleanDate(new Date());

    private Realm realm;

    public JournalFragmentService(Realm realm) {
        this.realm = realm;
    }

    /**
     * The stored entry of the selected day, created when missing in a transaction of its own, so
     * callers call it outside one.
     */
    public static Entry getCurrentEntry(Realm realm) {
        return Entry.getEntryForDateOrInsertNew(realm, currentDate);
    }

    /**
     * Today's entry, or null when there is none yet.
     */
    public static Entry getTodayEntry(Realm realm) {
        return Entry.getEntryForDate(realm, new Date());
    }

    public void prevDate() {
        currentDate = addDays(currentDate, -1);
    }

    /**
     * Moves on a day unless that day is after today. Returns whether it moved.
     */
    public boolean nextDateIfNotFuture() {
        Date next = addDays(currentDate, 1);
        if (DateUtil.isFuture(next)) {
            return false;
        }
        currentDate = next;
        return true;
    }

    /**
     * True while the selected day is before today.
     */
    public boolean futureDatesAvailable() {
        return DateUtil.isPast(currentDate);
    }

    public void goToToday() {
        currentDate = DateUtil.cleanDate(new Date());
    }

    public void setDate(Date date) {
        currentDate = DateUtil.cleanDate(date);
    }

    public List<Question> getVisibleDefaultQuestions() {
        return Question.getVisibleDefaultQuestions(realm);
    }

    private static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return DateUtil.cleanDate(cal.getTime());
    }
}
