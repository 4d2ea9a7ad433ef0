/*
 * Gives the intention screens YesNoFragmentService's custom-question calls under intention names.
 * Each method hands its id or Question straight to the inherited method and returns that method's
 * result unchanged.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

/**
 * Intentions are yes/no questions: their answers are kept as YesNoFragmentService keeps them.
 */
public class IntentionFragmentService extends YesNoFragmentService {

    public IntentionFragmentService(Realm realm) {
        super(realm);
    }

    public Boolean saveIntention(String intentionId, YesNo level) {
        return saveCustomQuestion(intentionId, level);
    }

    public Question getIntention(String intentionId) {
        return getCustomQuestion(intentionId);
    }

    public YesNo getIntentionLevel(Question intention) {
        return getCustomQuestionLevel(intention);
    }
}
