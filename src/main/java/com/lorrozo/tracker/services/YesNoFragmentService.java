/*
 * Stores yes/no answers to a custom question for the current journal entry as EntryQuestion rows
 * holding a double value, and reads them back as YesNo. saveCustomQuestion works as a toggle:
 * choosing the stored answer again clears it. getCustomQuestionLevel turns any non-zero stored
 * value into YesNo.fromDbVal(true) and zero into fromDbVal(false).
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

public class YesNoFragmentService {

    private Realm realm;

    public YesNoFragmentService(Realm realm) {
        this.realm = realm;
    }

    /**
     * Returns false only when this call cleared an answer by reselecting it; it still returns true
     * when there is no current entry and nothing was written.
     */
    public boolean saveCustomQuestion(String questionId, YesNo customQuestionLevel) {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        boolean valueSet = true;
        if(entry != null) {
            // The transaction opens before the question and answer lookups, so they run inside it.
            realm.beginTransaction();
            Question question = getCustomQuestion(questionId);
            EntryQuestion entryQuestion = EntryQuestion.getQuestionForEntry(realm, entry.getId(), question.getId());
            boolean existing;
            if (entryQuestion == null) {
                entryQuestion = new EntryQuestion();
                entryQuestion.setEntry(entry);
                entryQuestion.setQuestion(question);
                existing = false;
            } else {
                existing = true;
            }
            // Selecting the already stored value again clears it
            if(customQuestionLevel != null && entryQuestion.getValue() != null && entryQuestion.getValue().doubleValue() == customQuestionLevel.doubleVal().doubleValue()) {
                customQuestionLevel = YesNo.UNSPECIFIED;
                valueSet = false;
            }
            // The value is also set on a new row that is not yet stored; that row reaches Realm
            // only through the entry's list below.
            entryQuestion.setValue(customQuestionLevel.doubleVal());
            // Clearing deletes the stored answer row and removes it from the entry, rather than
            // storing an UNSPECIFIED value. A new row was never stored, so it is just dropped.
            if(customQuestionLevel == YesNo.UNSPECIFIED) {
                if (existing) {
                    entry.getEntryQuestions().remove(entryQuestion);
                    entryQuestion.deleteFromRealm();
                }
            } else if(!existing) {
                entry.getEntryQuestions().add(entryQuestion);
            } else {
                // An existing row is already linked to the entry, so it is only upserted, not
                // added to the list again.
                realm.insertOrUpdate(entryQuestion);
            }
            // The entry is upserted last so that a list addition or removal made above is saved
            // with it.
            realm.insertOrUpdate(entry);
            realm.commitTransaction();
        }
        return valueSet;
    }

    public Question getCustomQuestion(String customQuestionId) {
        return realm.where(Question.class).equalTo("id", customQuestionId).findFirst();
    }

    /**
     * Returns UNSPECIFIED when the entry has no row for this question or the row's value is null.
     */
    public YesNo getCustomQuestionLevel(Question question) {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        EntryQuestion entryQuestion = EntryQuestion.getQuestionForEntry(realm, entry.getId(), question.getId());
        if(entryQuestion != null && entryQuestion.getValue() != null) {
            return YesNo.fromDbVal(entryQuestion.getValue() != 0);
        }
        return YesNo.UNSPECIFIED;
    }

}
