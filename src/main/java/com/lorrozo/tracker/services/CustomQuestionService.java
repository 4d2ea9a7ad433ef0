/*
 * Reads and writes the current journal entry's answers to custom questions in the realm that
 * subclasses provide. Answers are stored as EntryQuestion values: a choice level is stored as its
 * dbVal as a double, and a number is stored as it is. The save path toggles, updates or deletes an
 * answer in one transaction, and every path starts from JournalFragmentService.getCurrentEntry.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.ChoiceLevel;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

abstract public class CustomQuestionService {

    /**
     * Every query and transaction in this class goes through the realm returned here.
     */
    protected abstract Realm getRealm();

    public Question getCustomQuestion(String questionId) {
        return getRealm().where(Question.class).equalTo("id", questionId).findFirst();
    }

    /**
     * Maps the stored value back to a ChoiceLevel. No answer, or a null value, gives UNSPECIFIED.
     */
    public ChoiceLevel getCustomQuestionLevel(Question q) {
        Entry e = JournalFragmentService.getCurrentEntry(getRealm());
        EntryQuestion existingEntryQuestion = EntryQuestion.getQuestionForEntry(getRealm(), e.getId(), q.getId());

        if (existingEntryQuestion != null && existingEntryQuestion.getValue() != null) {
            return ChoiceLevel.fromDbVal(existingEntryQuestion.getValue().intValue());
        }

        return ChoiceLevel.UNSPECIFIED;
    }

    /**
     * Returns the raw stored value, or null when the current entry has no answer to this question.
     */
    public Double getCustomQuestionNumber(Question q) {
        Entry e = JournalFragmentService.getCurrentEntry(getRealm());
        EntryQuestion existingEntryQuestion = EntryQuestion.getQuestionForEntry(getRealm(), e.getId(), q.getId());
        if (existingEntryQuestion != null) {
            return existingEntryQuestion.getValue();
        }
        return null;
    }

    public boolean saveCustomQuestion(String questionId, ChoiceLevel level) {
        return saveCustomQuestion(questionId, null, level);
    }

    public boolean saveCustomQuestion(String questionId, Double number) {
        return saveCustomQuestion(questionId, number, null);
    }

    /**
     * Returns false only when a level already chosen is chosen again and so gets cleared. When
     * there is no current entry, nothing is saved and true is returned.
     */
    private boolean saveCustomQuestion(String questionId, Double number, ChoiceLevel level) {
        Entry e = JournalFragmentService.getCurrentEntry(getRealm());
        boolean changed = true;

        if (e != null) {
            Realm realm = getRealm();

            Question question = getCustomQuestion(questionId);

            EntryQuestion entryQuestion = EntryQuestion.getQuestionForEntry(realm, e.getId(), questionId);

            realm.beginTransaction();
            boolean isNew = false;
            if (entryQuestion == null) {
                entryQuestion = new EntryQuestion();
                entryQuestion.setEntry(e);
                entryQuestion.setQuestion(question);
                isNew = true;
            }

            // Choosing the already selected level again clears it
            if (level != null && entryQuestion.getValue() != null && entryQuestion.getValue() == (double) level.dbVal()) {
                level = ChoiceLevel.UNSPECIFIED;
                changed = false;
            }

            if (level == null) {
                entryQuestion.setValue(number);
            } else if (questionId != null) {
                Integer dbVal = level.dbVal();
                // A level whose dbVal is null stores a null value.
                entryQuestion.setValue(dbVal != null ? dbVal.doubleValue() : null);
            }

            // The answer is taken out of the entry's list before deleteFromRealm, so the list
            // keeps no reference to a deleted object. A new answer was never stored, so it is
            // just dropped.
            if (level == ChoiceLevel.UNSPECIFIED || (level == null && number == null)) {
                // Unselected, so remove
                if (!isNew) {
                    e.getEntryQuestions().remove(entryQuestion);
                    entryQuestion.deleteFromRealm();
                }
            } else {
                // A new answer is attached by adding it to the entry's list. An existing answer is
                // written back directly.
                if (isNew) {
                    e.getEntryQuestions().add(entryQuestion);
                } else {
                    realm.insertOrUpdate(entryQuestion);
                }
            }

            realm.insertOrUpdate(e);
            realm.commitTransaction();
        }

        return changed;
    }
}
