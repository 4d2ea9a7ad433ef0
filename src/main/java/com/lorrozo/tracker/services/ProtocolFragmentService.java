package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;

public class ProtocolFragmentService {

    private Realm realm;

    public ProtocolFragmentService(Realm realm) {
        this.realm = realm;
    }

    public Protocol getActiveProtocol() {
        return Protocol.getActiveProtocol(realm);
    }

    public YesNo isProtocolLorrozoDay(Protocol protocol) {
        return protocol.isLorrozoDay(JournalFragmentService.getCurrentEntry(realm));
    }

    /**
     * Without a protocol only the user's own answer counts.
     */
    public YesNo isNonProtocolLorrozoDay() {
        return YesNo.fromDbVal(JournalFragmentService.getCurrentEntry(realm).realmGet$mdDay());
    }

    /**
     * A refresh stores the scheduled answer; a click stores the user's, and the same answer again
     * clears it and returns false.
     */
    public boolean saveMicroday(YesNo microday, boolean fromUser) {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        boolean saved = true;
        realm.beginTransaction();
        if (!fromUser) {
            entry.realmSet$schedMdDay(microday.dbVal());
        } else if (microday.dbVal() != null && microday.dbVal().equals(entry.realmGet$mdDay())) {
            entry.realmSet$mdDay(null);
            saved = false;
        } else {
            entry.realmSet$mdDay(microday.dbVal());
        }
        realm.insertOrUpdate(entry);
        realm.commitTransaction();
        return saved;
    }

    public List<Question> getAvailableIntentions() {
        return Question.getAvailableIntentions(realm);
    }

    /**
     * True when the user's answer differs from what the active days on/off cycle schedules for
     * the day.
     */
    public boolean shouldPromptForCycleChange() {
        Protocol protocol = getActiveProtocol();
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        return protocol != null && entry.realmGet$mdDay() != null
                && protocol.getScheduleType() == Protocol.ScheduleType.DAYS_ON_OFF
                && protocol.isLorrozoDay(entry.realmGet$date()) != entry.realmGet$mdDay();
    }

    /**
     * Moves the cycle so that the day is the first dosing day of a cycle when the user dosed, and
     * the first day off when not.
     */
    public void adjustSchedule() {
        Protocol protocol = getActiveProtocol();
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        Calendar cycleDate = Calendar.getInstance();
        cycleDate.setTime(entry.realmGet$date());
        if (!entry.realmGet$mdDay()) {
            cycleDate.add(Calendar.DAY_OF_YEAR, -protocol.realmGet$daysOn());
        }
        realm.beginTransaction();
        protocol.setCycleDate(cycleDate.getTime());
        realm.insertOrUpdate(protocol);
        realm.commitTransaction();
    }
}
