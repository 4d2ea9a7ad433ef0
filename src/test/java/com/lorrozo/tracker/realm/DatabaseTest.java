/*
 * Checks the Realm store: that the default questions are seeded once, that a store left at schema
 * version 1 is upgraded when the application starts again, and that entries are keyed by calendar
 * day. Each test works on the default Realm instance; the migration test swaps in its own default
 * configuration and then relies on the application's onCreate to open the store with the current
 * one.
 */
package com.lorrozo.tracker.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorrozo.tracker.TrackerApplication;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void firstStartSeedsTheDefaultQuestionsOnce() {
        // One instance is opened and closed before the checked one, so the count below is taken
        // after a repeat open; seeding twice would show more than 13 questions.
        Realm.getDefaultInstance().close();
        Realm realm = Realm.getDefaultInstance();

        assertEquals(13, realm.where(Question.class).findAll().size());
        List<String> visible = new ArrayList<>();
        for (Question question : Question.getVisibleDefaultQuestions(realm)) {
            visible.add(question.getId());
        }
        // Of the 13 seeded questions only these three are visible, and they must come back in this
        // order.
        assertEquals(List.of(Question.id_mood, Question.id_focus, Question.id_creativity), visible);
    }

    @Test
    public void migrationUpgradesAStoreLeftAtVersionOne() {
        // Schema version 1 with the seeder as initial data recreates the old store; the mood
        // question is then given the short name "Mood" so the rename by the migration can be seen.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(1).initialData(new DatabaseSeeder()).build());
        Realm old = Realm.getDefaultInstance();
        old.beginTransaction();
        Question.getQuestionForId(old, Question.id_mood).setName("Mood");
        old.commitTransaction();

        ((TrackerApplication) RuntimeEnvironment.getApplication()).onCreate();
        Realm realm = Realm.getDefaultInstance();

        assertEquals("Mood: How well you feel emotionally/your state of mind",
                Question.getQuestionForId(realm, Question.id_mood).getName());
        assertEquals("Today's Weight", Question.getQuestionForId(realm, Question.id_weight).getName());
    }

    @Test
    public void oneEntryPerDay() {
        Realm realm = Realm.getDefaultInstance();
        Calendar morning = Calendar.getInstance();
        // Calendar.set with a minute leaves the seconds and milliseconds of the current time; the
        // three times are 07:30 and 23:59 on one day and 00:01 on the next.
        morning.set(2024, Calendar.MARCH, 5, 7, 30);
        Calendar evening = Calendar.getInstance();
        evening.set(2024, Calendar.MARCH, 5, 23, 59);
        Calendar nextDay = Calendar.getInstance();
        nextDay.set(2024, Calendar.MARCH, 6, 0, 1);

        Entry entry = Entry.getEntryForDateOrInsertNew(realm, morning.getTime());

        // Both lookups on the same day must return the one entry, and the next day must add a
        // second, so the store holds exactly two.
        assertSame(entry, Entry.getEntryForDateOrInsertNew(realm, evening.getTime()));
        assertNotSame(entry, Entry.getEntryForDateOrInsertNew(realm, nextDay.getTime()));
        assertEquals(2, realm.where(Entry.class).findAll().size());
        assertTrue(Entry.getEntriesForDateRange(realm, morning.getTime(), nextDay.getTime()).contains(entry));
    }
}
