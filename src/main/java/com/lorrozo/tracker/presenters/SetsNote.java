/*
 * Declares the callback that records a note's text for a date and activity name, which may throw
 * ParseException.
 */
package com.lorrozo.tracker.presenters;

import android.widget.EditText;

import java.text.ParseException;
import java.util.Date;

public interface SetsNote {
    public void textRecorded(EditText note, Date date, String activityName) throws ParseException;
}
