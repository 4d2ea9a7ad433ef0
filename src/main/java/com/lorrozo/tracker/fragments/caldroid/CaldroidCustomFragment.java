/*
 * Replaces the Caldroid calendar's month title with Android's locale-aware month-and-year
 * formatting, capitalising the first letter. It also keeps the child fragment manager in place
 * when the fragment detaches. The instance initializer builds a string builder, a formatter that
 * writes into it, and a calendar. Each title refresh overwrites these in place, so refreshes share
 * that state.
 */
package com.lorrozo.tracker.fragments.caldroid;

import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;

import com.roomorama.caldroid.CaldroidFragment;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CaldroidCustomFragment extends CaldroidFragment {
    private final StringBuilder monthYearStringBuilder;
    private Formatter monthYearFormatter;
    /**
     * Shows the date with its year but no day of month, so the result is a month-and-year label in
     * the device locale.
     */
    private static final int MONTH_YEAR_FLAG = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
    private GregorianCalendar monthTime;

    {
        monthYearStringBuilder = new StringBuilder( 50 );
        // The formatter appends into monthYearStringBuilder and uses the locale that was current
        // when it was built, so a later locale change is not picked up.
        monthYearFormatter = new Formatter(monthYearStringBuilder, Locale.getDefault());
        monthTime = new GregorianCalendar();
    }

    @Override
    protected void refreshMonthTitleTextView() {
        monthTime.set(GregorianCalendar.YEAR, year);
        // Caldroid's month is 1-based but Calendar.MONTH is 0-based, so month 3 becomes 2, which
        // is March.
        monthTime.set(GregorianCalendar.MONTH, month -1 );
        // Day 15 exists in every month, so a calendar that last held day 31 cannot roll over into
        // the following month.
        monthTime.set(GregorianCalendar.DAY_OF_MONTH, 15 );
        long millis = monthTime.getTimeInMillis();
        // Without this reset the formatter would append the new title after the previous one.
        monthYearStringBuilder.setLength( 0 );
        String monthYear = DateUtils.formatDateRange(getActivity(), monthYearFormatter, millis, millis,
                                                     MONTH_YEAR_FLAG).toString();
        // Only the first character is upper-cased; an empty formatted string would make
        // substring(0,1) throw.
        monthYear = monthYear.substring(0,1).toUpperCase() + monthYear.substring(1);
        getMonthTitleTextView().setText( monthYear );
    }

    /**
     * Caldroid's onDetach clears the child fragment manager by reflection, a workaround for the
     * old support library; androidx reads it right after onDetach, so it is put back.
     */
    @Override
    public void onDetach() {
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            Object manager = childFragmentManager.get(this);
            super.onDetach();
            childFragmentManager.set(this, manager);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field surfaces as an unchecked exception rather than a
            // silent skip.
            throw new IllegalStateException(e);
        }
    }
}
