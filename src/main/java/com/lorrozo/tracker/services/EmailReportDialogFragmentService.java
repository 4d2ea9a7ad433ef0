/*
 * Builds the month choices for an email report, maps a chosen option back to a date, formats dates
 * the same way, and reports patronage.
 */
package com.lorrozo.tracker.services;

import android.content.Context;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EmailReportDialogFragmentService {

    private Context context;
    private static final SimpleDateFormat dateDialogFormat = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());

    /**
     * Both getMenuOptions and getDateForOptionNumber reassign this, so no value carries over
     * between calls.
     */
    Calendar cal;

    public EmailReportDialogFragmentService(Context context) {
        this.context = context;
    }

    public String[] getMenuOptions() {

        // Option 0 is the last-30-days label. Options 1 to 36 are the current month and the 35
        // before it, newest first, each shown as full month name and year.
        String[] options = new String[37];
        options[0] = context.getString(R.string.email_report_last_30_days);

        cal = Calendar.getInstance();

        for (int i = 1; i < 37; i++) {
            options[i] = dateDialogFormat.format(cal.getTime());
            cal.add(Calendar.MONTH, -1);
        }

        return options;
    }

    /**
     * Option 1 gives now, option 2 one month back, and so on. Option 0 gives one month ahead. The
     * result keeps the current day and time, shifted by whole months.
     */
    public Date getDateForOptionNumber(int optionNum) {
        cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, (optionNum - 1) * -1);
        return cal.getTime();
    }

    public String formatDate(Date date) {
        return dateDialogFormat.format(date);
    }

    public boolean isPatron() {
        return PreferencesUtil.isPatronageActive(context);
    }
}
