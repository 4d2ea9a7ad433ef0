package com.lorrozo.tracker.services;

import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

/**
 * Number answers of the current entry; weight is the answer to the default weight question.
 */
public class NumberFragmentService extends CustomQuestionService {

    private Realm realm;

    public NumberFragmentService(Realm realm) {
        this.realm = realm;
    }

    @Override
    protected Realm getRealm() {
        return realm;
    }

    public Double getWeight() {
        return getCustomQuestionNumber(getCustomQuestion(Question.id_weight));
    }

    public void saveWeight(Double weight) {
        saveCustomQuestion(Question.id_weight, weight);
    }
}
