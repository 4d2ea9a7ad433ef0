package com.lorrozo.tracker.services;

import io.realm.Realm;

/**
 * Four-level answers of the current entry, through CustomQuestionService.
 */
public class MultiSelectFragmentService extends CustomQuestionService {

    private Realm realm;

    public MultiSelectFragmentService(Realm realm) {
        this.realm = realm;
    }

    @Override
    protected Realm getRealm() {
        return realm;
    }
}
