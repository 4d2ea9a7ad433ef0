/*
 * Hands patronage extensions to PreferencesUtil with the context given at construction, and
 * returns the new end date that PreferencesUtil computes.
 */
package com.lorrozo.tracker.services;

import android.content.Context;

import com.lorrozo.tracker.util.PreferencesUtil;

import java.util.Date;

public class SupportFragmentService {

    private Context context;

    public SupportFragmentService(Context context) {
        this.context = context;
    }

    /**
     * Extends the patronage and returns its new end.
     */
    public Date makePatron(int months, int days) {
        return PreferencesUtil.addToPatronage(context, months, days);
    }
}
