/*
 * Creates, renames and re-shows custom questions in the Realm given to the constructor. Each write
 * method opens and commits its own transaction on that realm.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

public class AddCustomQuestionDialogFragmentService {

    private Realm mRealm;

    public AddCustomQuestionDialogFragmentService(Realm r) {
        mRealm = r;
    }

    /**
     * Renames the given question in its own transaction and writes it back. No other field
     * changes.
     */
    public void updateCustomQuestion(String name, Question question) {
        mRealm.beginTransaction();
        question.setName(name);
        mRealm.insertOrUpdate(question);
        mRealm.commitTransaction();
    }

    public void saveOrEnableCustomQuestion(QuestionType questionType, String label, Question existingCustomQuestion) {

        // If no question is passed in, one is looked up by type and label first. Re-adding a
        // hidden question then makes it visible again instead of creating a second one with the
        // same label.
        if (existingCustomQuestion == null) {
            existingCustomQuestion = Question.getQuestion(mRealm, questionType, label);
        }

        mRealm.beginTransaction();

        // Only a question still not found is created, with the fixed sort order 999 and the type's
        // stored value. Found and new questions alike are then made visible and saved.
        if (existingCustomQuestion == null) {
            existingCustomQuestion = new Question();
            existingCustomQuestion.setName(label);
            existingCustomQuestion.setSortOrder(999);
            existingCustomQuestion.setType(questionType.dbVal());
        }

        existingCustomQuestion.setVisible(true);
        mRealm.insertOrUpdate(existingCustomQuestion);
        mRealm.commitTransaction();

    }

    public Question findCustomQuestion(QuestionType questionType, String label) {
        return Question.getQuestion(mRealm, questionType, label);
    }

}
