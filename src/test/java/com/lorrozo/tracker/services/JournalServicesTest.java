/*
 * Exercises the journal, protocol and add-medication services against a Realm that the test and
 * the services share: moving the journal's day, storing a scheduled versus a clicked microday
 * answer, deciding when to prompt for a cycle change, and numbering copies of a medication. Every
 * test begins with the journal on today. An entry read before a service call shows the values the
 * service saved afterwards, and the assertions depend on that.
 */
package com.lorrozo.tracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Protocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class JournalServicesTest {
    private Realm realm;

    /**
     * goToToday runs on a service built without a realm, before any realm is opened, so each test
     * starts with the journal on today; the first two assertions of journalDayStopsAtToday rely on
     * this.
     */
    @Before
    public void setUp() {
        new JournalFragmentService(null).goToToday();
        realm = Realm.getDefaultInstance();
    }

    /**
     * Inserts a protocol that starts on the journal's current day, with its cycle starting that
     * same day. A null daysOn and daysOff means no on/off cycle, and weekdaysOn is applied to all
     * seven days alike. The insert needs the transaction around it.
     */
    private void startProtocol(long createdAt, Integer daysOn, Integer daysOff, Boolean weekdaysOn) {
        Protocol protocol = new Protocol();
        protocol.setStartDate(JournalFragmentService.getCurrentEntry(realm).getDate());
        protocol.setCycleDate(protocol.getStartDate());
        protocol.setCreatedAt(new Date(createdAt));
        protocol.setDaysOn(daysOn);
        protocol.setDaysOff(daysOff);
        protocol.setMonOn(weekdaysOn);
        protocol.setTueOn(weekdaysOn);
        protocol.setWedOn(weekdaysOn);
        protocol.setThuOn(weekdaysOn);
        protocol.setFriOn(weekdaysOn);
        protocol.setSatOn(weekdaysOn);
        protocol.setSunOn(weekdaysOn);
        realm.beginTransaction();
        realm.insert(protocol);
        realm.commitTransaction();
    }

    @Test
    public void journalDayStopsAtToday() {
        JournalFragmentService service = new JournalFragmentService(realm);
        // On today there is no next day to move to, so nextDateIfNotFuture refuses the move and
        // reports false.
        assertFalse(service.nextDateIfNotFuture());
        assertFalse(service.futureDatesAvailable());

        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_YEAR, -7);
        service.setDate(lastWeek.getTime());
        assertTrue(service.futureDatesAvailable());
        assertTrue(service.nextDateIfNotFuture());
        // The move went one day forward, from seven days ago to six, so the current entry is the
        // one for that day.
        lastWeek.add(Calendar.DAY_OF_YEAR, 1);
        Entry current = JournalFragmentService.getCurrentEntry(realm);
        assertEquals(Entry.getEntryForDate(realm, lastWeek.getTime()), current);
        // Stepping among past days leaves no entry for today, so none is found.
        assertNull(JournalFragmentService.getTodayEntry(realm));
    }

    @Test
    public void refreshStoresTheScheduleAndAClickTheUsersAnswer() {
        ProtocolFragmentService service = new ProtocolFragmentService(realm);
        Entry entry = JournalFragmentService.getCurrentEntry(realm);

        // With false, the answer is stored as the day's schedule (schedMdDay) and the user's own
        // answer (mdDay) stays unset. With true, the answer is stored as the user's click.
        assertTrue(service.saveMicroday(YesNo.YES, false));
        assertTrue(entry.realmGet$schedMdDay());
        assertNull(entry.realmGet$mdDay());

        assertTrue(service.saveMicroday(YesNo.NO, true));
        assertFalse(entry.realmGet$mdDay());
        // Clicking the same answer a second time clears it: the call reports false and mdDay goes
        // back to null.
        assertFalse(service.saveMicroday(YesNo.NO, true));
        assertNull(entry.realmGet$mdDay());
    }

    @Test
    public void cyclePromptOnlyWhenTheAnswerDiffersFromADaysOnOffCycle() {
        ProtocolFragmentService service = new ProtocolFragmentService(realm);
        // The first protocol has no on/off cycle, so a YES answer gives no prompt.
        startProtocol(1000, null, null, false);
        service.saveMicroday(YesNo.YES, true);
        assertFalse(service.shouldPromptForCycleChange());

        // The second protocol, created later, has a one-day-on, two-days-off cycle, and the prompt
        // now follows it. The prompt appears only once a NO answer disagrees with the cycle, and
        // it goes away after adjustSchedule has run.
        startProtocol(2000, 1, 2, null);
        assertFalse(service.shouldPromptForCycleChange());
        service.saveMicroday(YesNo.NO, true);
        assertTrue(service.shouldPromptForCycleChange());
        service.adjustSchedule();
        assertFalse(service.shouldPromptForCycleChange());
    }

    @Test
    public void copiesOfAShownMedicationAreNumbered() {
        AddMedicationDialogFragmentService service = new AddMedicationDialogFragmentService(realm);
        // Eight saves of the same shown medication give eight stored medications. The copies carry
        // Roman numerals: the second is "Vitamin (ii)" and the eighth is "Vitamin (viii)", and
        // both are visible.
        for (int i = 0; i < 8; i++) {
            service.saveEnableOrCopyMedication(TimeOfDay.ANY, Frequency.EVERYDAY, "Vitamin", 1.0, "mg", null);
        }

        assertEquals(8, realm.where(Medication.class).findAll().size());
        assertTrue(Medication.getMedication(realm, TimeOfDay.ANY, Frequency.EVERYDAY, "Vitamin (ii)").getVisible());
        assertTrue(Medication.getMedication(realm, TimeOfDay.ANY, Frequency.EVERYDAY, "Vitamin (viii)").getVisible());
    }
}
