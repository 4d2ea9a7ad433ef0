/*
 * Follows the same flow as the custom-question service, but for intentions. Lookups pass true as
 * the extra argument to Question.getQuestion, and newly created questions are flagged as
 * intentions. Each write runs in its own transaction on the Realm held since construction.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

public class AddIntentionDialogFragmentService {

    private Realm mRealm;

    public AddIntentionDialogFragmentService(Realm r) {
        mRealm = r;
    }

    public void updateCustomQuestion(String name, Question question) {
        mRealm.beginTransaction();
        question.setName(name);
        mRealm.insertOrUpdate(question);
        mRealm.commitTransaction();
    }

    /**
     * A question passed in is used as it is. Otherwise it is looked up with the intention flag, so
     * only questions matched with that flag are re-shown.
     */
    public void saveOrEnableCustomQuestion(QuestionType questionType, String label, Question existingCustomQuestion) {

        if (existingCustomQuestion == null) {
            existingCustomQuestion = Question.getQuestion(mRealm, questionType, label, true);
        }

        mRealm.beginTransaction();

        // A new question gets the label, sort order 999, the type's stored value and the intention
        // flag. It is then made visible and saved like a found one.
        if (existingCustomQuestion == null) {
            existingCustomQuestion = new Question();
            existingCustomQuestion.setName(label);
            existingCustomQuestion.setSortOrder(999);
            existingCustomQuestion.setType(questionType.dbVal());
            existingCustomQuestion.setIntention(true);
        }

        existingCustomQuestion.setVisible(true);
        mRealm.insertOrUpdate(existingCustomQuestion);
        mRealm.commitTransaction();

    }

    public Question findCustomQuestion(QuestionType questionType, String label) {
        return Question.getQuestion(mRealm, questionType, label, true);
    }

}
