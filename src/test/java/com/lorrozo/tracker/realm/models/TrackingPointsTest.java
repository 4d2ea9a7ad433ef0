/*
 * Checks the tracked items: which medications are listed, that removing a question or a medication
 * also removes the answers and doses recorded against it, and how a yes/no answer is shown in the
 * chart. The tests write through the default Realm and look stored objects up again by id before
 * changing them.
 */
package com.lorrozo.tracker.realm.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.models.YesNo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class TrackingPointsTest {

    /**
     * Inserts within the write transaction the caller has open and returns the unmanaged object,
     * whose id the caller can still read.
     */
    private static Medication medication(Realm realm, String name, boolean visible, int sortOrder) {
        Medication medication = new Medication();
        medication.setName(name);
        medication.setVisible(visible);
        medication.setSortOrder(sortOrder);
        realm.insert(medication);
        return medication;
    }

    @Test
    public void visibleMedicationsPlusExtrasInSortOrder() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The insertion order differs from the sort orders 2, 0, 1 and 3. The visible ones and the
        // hidden "first", passed as an extra, come back sorted as first, middle, last; "hidden" is
        // neither visible nor an extra, so it is dropped.
        medication(realm, "last", true, 2);
        Medication hiddenExtra = medication(realm, "first", false, 0);
        medication(realm, "middle", true, 1);
        medication(realm, "hidden", false, 3);
        realm.commitTransaction();

        List<String> names = new ArrayList<>();
        for (Medication medication : Medication.getAvailableMedicationsPlusExtras(realm, Set.of(hiddenExtra.id))) {
            names.add(medication.getName());
        }
        assertEquals(List.of("first", "middle", "last"), names);
    }

    @Test
    public void deletingAQuestionOrMedicationDeletesItsAnswers() {
        Realm realm = Realm.getDefaultInstance();
        Entry entry = Entry.getEntryForDateOrInsertNew(realm, new Date());
        Question question = new Question();
        question.setName("Hydration");
        question.setType(QuestionType.CHOICE.dbVal());
        // The new question's answer is the one to be removed; the mood answer is a control that
        // must survive.
        EntryQuestion answer = new EntryQuestion();
        answer.setEntry(entry);
        answer.setQuestion(question);
        answer.setValue(2.0);
        EntryQuestion moodAnswer = new EntryQuestion();
        moodAnswer.setEntry(entry);
        moodAnswer.setQuestion(Question.getQuestionForId(realm, Question.id_mood));
        Medication medication = new Medication();
        EntryMedication taken = new EntryMedication();
        taken.entry = entry;
        taken.medication = medication;
        realm.beginTransaction();
        entry.getEntryQuestions().add(answer);
        entry.getEntryQuestions().add(moodAnswer);
        // insertOrUpdate stores the entry together with the objects it links, and the medication
        // taken is inserted in the same transaction.
        realm.insertOrUpdate(entry);
        realm.insert(taken);
        realm.commitTransaction();

        realm.beginTransaction();
        // The stored copies are fetched by id, and their answers are deleted while the managed
        // question or medication is still valid, before it is deleted itself.
        Question storedQuestion = Question.getQuestionForId(realm, question.getId());
        storedQuestion.deleteEntryQuestions();
        storedQuestion.deleteFromRealm();
        Medication storedMedication = realm.where(Medication.class).equalTo("id", medication.id).findFirst();
        storedMedication.deleteEntryMedications();
        storedMedication.deleteFromRealm();
        realm.commitTransaction();

        assertNull(EntryQuestion.getQuestionForEntry(realm, entry.getId(), question.getId()));
        assertNotNull(EntryQuestion.getQuestionForEntry(realm, entry.getId(), Question.id_mood));
        // After the deletes the entry's answer list holds only the mood answer.
        assertEquals(List.of(moodAnswer), Entry.getEntryForDate(realm, new Date()).getEntryQuestions());
        assertNull(entry.getMedicationEntryForId(realm, medication.id));
        assertFalse(realm.where(EntryMedication.class).findAll().contains(taken));
    }

    @Test
    public void yesNoAnswersChartAsStored() {
        EntryQuestion answer = new EntryQuestion();

        // A stored YES value is charted with the first label and NO with the second.
        answer.setValue(YesNo.YES.doubleVal());
        assertEquals("Yes", answer.getChartValue(QuestionType.BOOLEAN, "Yes", "No"));
        answer.setValue(YesNo.NO.doubleVal());
        assertEquals("No", answer.getChartValue(QuestionType.BOOLEAN, "Yes", "No"));
    }
}
