package com.lorrozo.tracker.services;

import com.lorrozo.tracker.drawables.Last30DaysDTO;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.DateUtil;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The graph screen's window: the last 30 days at first, or one calendar month. Days are keyed
 * "month-day", with the month as Calendar.MONTH, as the chart drawables read them.
 */
public class GraphFragmentService {

    private Realm realm;
    private boolean last30Days = true;
    private Calendar currentMonth = firstOfMonth(new Date());

    public GraphFragmentService(Realm realm) {
        this.realm = realm;
    }

    private static Calendar firstOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return DateUtil.cleanCalendar(cal);
    }

    private static String key(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The day before the last 30 days: they are the 30 days after it, up to today.
     */
    private static Calendar last30DaysStart() {
        Calendar start = DateUtil.cleanCalendar(Calendar.getInstance());
        start.add(Calendar.DAY_OF_YEAR, -30);
        return start;
    }

    /**
     * Every day of the window in order, each with its entry or null.
     */
    public Map<String, Entry> getCurrentMonthEntries() {
        Calendar day;
        Calendar end;
        if (last30Days) {
            day = last30DaysStart();
            day.add(Calendar.DAY_OF_YEAR, 1);
            end = DateUtil.cleanCalendar(Calendar.getInstance());
            end.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            day = (Calendar) currentMonth.clone();
            end = (Calendar) currentMonth.clone();
            end.add(Calendar.MONTH, 1);
        }

        Map<String, Entry> byDay = new HashMap<>();
        for (Entry entry : Entry.getEntriesForDateRange(realm, day.getTime(), end.getTime())) {
            byDay.put(key(entry.getDate()), entry);
        }
        Map<String, Entry> entries = new LinkedHashMap<>();
        for (; day.before(end); day.add(Calendar.DAY_OF_YEAR, 1)) {
            String key = key(day.getTime());
            entries.put(key, byDay.get(key));
        }
        return entries;
    }

    /**
     * The start of the last 30 days, or null when a month is shown.
     */
    public Last30DaysDTO getLast30Days() {
        if (!last30Days) {
            return null;
        }
        Calendar start = last30DaysStart();
        return new Last30DaysDTO(start.getTime(), start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH), start.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Map<String, EntryQuestion> getWeightValues(Collection<Entry> entries) {
        return answersByDay(entries, Question.id_weight);
    }

    public Map<String, EntryQuestion> getMenstruationValues(Collection<Entry> entries) {
        return answersByDay(entries, Question.id_menstruation);
    }

    private Map<String, EntryQuestion> answersByDay(Collection<Entry> entries, String questionId) {
        Map<String, EntryQuestion> answers = new LinkedHashMap<>();
        for (EntryQuestion answer : EntryQuestion.getCustomQuestionsForEntries(realm, entries, questionId, false)) {
            answers.put(key(answer.realmGet$entry().getDate()), answer);
        }
        return answers;
    }

    public List<Question> getLowHighCustomQuestions() {
        return Question.getAvailableLowHighCustomQuestions(realm);
    }

    public List<Question> getYesNoCustomQuestions() {
        return Question.getAvailableYesNoCustomQuestions(realm);
    }

    public List<Question> getNumberCustomQuestions() {
        return Question.getAvailableNumberCustomQuestions(realm);
    }

    /**
     * Custom answers by entry id, then by question id.
     */
    public Map<String, Map<String, Double>> getCustomQuestionEntries(Collection<Entry> entries) {
        Map<String, Map<String, Double>> answers = new HashMap<>();
        for (EntryQuestion answer : EntryQuestion.getCustomQuestionsForEntries(realm, entries)) {
            answers.computeIfAbsent(answer.realmGet$entry().getId(), id -> new HashMap<>())
                    .put(answer.realmGet$question().getId(), answer.getValue());
        }
        return answers;
    }

    public List<Medication> getMedications() {
        return Medication.getAvailableMedications(realm);
    }

    /**
     * Whether each medication was taken, by entry id, then by medication id.
     */
    public Map<String, Map<String, Boolean>> getMedicationsTaken(Collection<Entry> entries) {
        Map<String, Map<String, Boolean>> taken = new HashMap<>();
        for (EntryMedication entryMedication : EntryMedication.getMedicationsForEntries(realm, entries)) {
            taken.computeIfAbsent(entryMedication.realmGet$entry().getId(), id -> new HashMap<>())
                    .put(entryMedication.realmGet$medication().realmGet$id(), entryMedication.realmGet$took());
        }
        return taken;
    }

    /**
     * From the last 30 days to this month, then a month back each time.
     */
    public void prevMonth() {
        if (last30Days) {
            last30Days = false;
        } else {
            currentMonth.add(Calendar.MONTH, -1);
        }
    }

    /**
     * A month on, or from this month to the last 30 days. Returns false when no month follows.
     */
    public boolean nextDateIfNotFuture() {
        if (last30Days) {
            return false;
        }
        Calendar next = (Calendar) currentMonth.clone();
        next.add(Calendar.MONTH, 1);
        if (DateUtil.isFuture(next.getTime())) {
            last30Days = true;
            return false;
        }
        currentMonth = next;
        return true;
    }

    public boolean isLast30Days() {
        return last30Days;
    }

    /**
     * The first day of the month shown, this month's in the last 30 days.
     */
    public Date getCurrentMonth() {
        return last30Days ? firstOfMonth(new Date()).getTime() : currentMonth.getTime();
    }
}
