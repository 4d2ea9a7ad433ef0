/*
 * Decides whether custom questions and timestamped notes are unlocked. Both use the same check,
 * active patronage as read by PreferencesUtil through the stored Context.
 */
package com.lorrozo.tracker.services;

import android.content.Context;

import com.lorrozo.tracker.util.PreferencesUtil;

public class AddCustomDialogFragmentService {

    private Context context;

    public AddCustomDialogFragmentService(Context context) {
        this.context = context;
    }

    public boolean isCustomQuestionsUnlocked() {
        return isPatron();
    }

    public boolean isTimestampedNoteUnlocked() {
        return isPatron();
    }

    private boolean isPatron() {
        return PreferencesUtil.isPatronageActive(context);
    }

}
