/*
 * Backs the list of custom questions. It checks patronage through PreferencesUtil with the stored
 * Context and returns what Question.getAvailableCustomQuestions finds in the stored realm.
 */
package com.lorrozo.tracker.services;

import android.content.Context;

import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.PreferencesUtil;

import io.realm.Realm;

import java.util.List;

public class CustomQuestionsFragmentService {

    private Context context;
    private Realm realm;

    public CustomQuestionsFragmentService(Realm realm, Context context) {
        this.realm = realm;
        this.context = context;
    }

    public boolean isPatron() {
        return PreferencesUtil.isPatronageActive(context);
    }

    public List<Question> getVisibleCustomQuestions() {
        return Question.getAvailableCustomQuestions(realm);
    }
}
