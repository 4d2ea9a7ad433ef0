/*
 * Keeps the sleep slider, its text label and the stored hours in step, at two slider steps per
 * hour. The constructor registers with the journal presenter and paints the view at once. Each
 * change handler sets the label, moves the slider where needed and then saves through the service.
 * refreshView reads the stored hours back.
 */
package com.lorrozo.tracker.presenters;

import android.content.SharedPreferences;

import com.lorrozo.tracker.services.SleepFragmentService;
import com.lorrozo.tracker.views.SleepFragmentView;

public class SleepFragmentPresenter implements RefreshablePresenter {

    private SleepFragmentView view;
    private SleepFragmentService service;

    public SleepFragmentPresenter(SleepFragmentView view, SleepFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public boolean getVisible(SharedPreferences sharedPrefs) {
        return sharedPrefs.getBoolean("SHOW_SLEEP", false);
    }

    public void sleepChanged(int newProgress) {
        // Each step is half an hour, so progress 15 gives 7.5 hours.
        Double hrsSlept = newProgress / 2.0;
        view.setSleepVal(hrsSlept.toString());
        service.saveSleep(hrsSlept);
    }

    public void minusClicked(int sleepProgress) {
        if (sleepProgress <= 0) {
            return;
        }
        // The guard at 0 keeps hours from going negative; progress 3 becomes 1.0 hours at step 2.
        Double newSleepVal = sleepProgress / 2.0 - 0.5;
        view.setSleepVal(newSleepVal.toString());
        view.setSleepProgress(sleepProgress - 1);
        service.saveSleep(newSleepVal);
    }

    public void plusClicked(int sleepProgress) {
        // Progress stops at 48, which is 24.0 hours; progress 47 becomes 24.0 at step 48.
        if (sleepProgress >= 48) {
            return;
        }
        Double newSleepVal = (double)sleepProgress / 2.0 + 0.5;
        view.setSleepVal(newSleepVal.toString());
        view.setSleepProgress(sleepProgress + 1);
        service.saveSleep(newSleepVal);
    }

    @Override
    public void refreshView() {
        Double sleepHrs = service.getSleepHrs();
        if (sleepHrs != null) {
            // This reverses the half-hour scale, so 6.5 hours sets progress 13; the cast drops any
            // remainder that is not a multiple of 0.5.
            view.setSleepProgress((int) (sleepHrs * 2));
            view.setSleepVal(sleepHrs.toString());
        } else {
            // With nothing stored, the slider resets to 0 and the label is left blank rather than
            // showing 0.0.
            view.setSleepProgress(0);
            view.setSleepVal("");
        }
        this.view.setVisibleOrHidden();
    }

}
