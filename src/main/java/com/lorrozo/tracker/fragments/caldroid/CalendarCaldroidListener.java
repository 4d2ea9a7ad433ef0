/*
 * Responds to Caldroid calendar events by restyling the arrow buttons and month title. On a month
 * change it also paints a background drawable for each visible day, and a tapped date is passed to
 * the journal presenter. Painting opens the default Realm and walks one Calendar forward day by
 * day. Days before now get empty states, and days after that get the active protocol. Stored
 * entries in the displayed range are then set last for their own dates. Month numbers arrive
 * 1-based, as Caldroid uses them.
 */
package com.lorrozo.tracker.fragments.caldroid;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.drawables.DayStatesDrawable;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.services.JournalFragmentService;
import com.lorrozo.tracker.util.DateUtil;
import com.lorrozo.tracker.util.DimensionsUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import io.realm.Realm;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarCaldroidListener extends CaldroidListener {
    CaldroidFragment caldroidFragment;
    /**
     * Captured once at construction and read only by updateTitleBar; fillDataForMonth uses its own
     * fresh "now".
     */
    Calendar nowCal;
    Context context;

    public CalendarCaldroidListener(CaldroidFragment caldroidFragment, Calendar nowCal,
                                    Context context) {
        super();
        this.caldroidFragment = caldroidFragment;
        this.nowCal = nowCal;
        this.context = context;
    }

    @Override
    public void onCaldroidViewCreated() {
        // Only the title bar is styled here; day backgrounds are painted only from onChangeMonth.
        updateTitleBar(this.caldroidFragment.getMonth(),
                       this.caldroidFragment.getYear());
    }

    @Override
    public void onChangeMonth(int month, int year) {
        updateTitleBar(month, year);

        try {
            // A ParseException is only logged, so any days already painted before it keep their
            // drawables.
            fillDataForMonth(month, year);
        } catch (ParseException e) {
            Log.e("MICROTRACKER", e.getMessage());
        }
    }

    @Override
    public void onSelectDate(Date date, View view) {
        // The selection goes straight to the presenter singleton; nothing is stored on this
        // listener.
        JournalFragmentPresenter.getInstance().journalActivatedFromCalendar(date);
    }

    //Fill data from database for selected month
    private void fillDataForMonth(int month, int year) throws ParseException {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Shadows the field so that each repaint compares against the current moment, not the
            // construction time.
            Calendar nowCal = Calendar.getInstance();
            Calendar start = DateUtil.cleanCalendar(Calendar.getInstance());
            //displays from about two weeks before the first day of the month to two weeks after the last day of the month
            start.set(Calendar.MONTH, month - 1);
            start.set(Calendar.YEAR, year);
            // The calendar is lenient, so day 0 is the last day of the previous month and -14 is
            // fourteen days before that. For month 3 in a non-leap year: day 0 is Feb 28, and day
            // -14 is Feb 14.
            start.set(Calendar.DAY_OF_MONTH, -14);
            // Captured before the loops move start, since start is reused as the cursor and as the
            // range end.
            Date calStart = start.getTime();

            boolean isDarkTheme = PreferencesUtil.getDarkTheme(context);
            boolean isColorblindInversion =
                    PreferencesUtil.getColorblindTheme(context);
            // Empty day states for past days
            for (int i = 0; i < 42 && start.before(nowCal); i++) {
                // The enclosing loop paints at most 42 days, six rows of seven, and stops at the
                // first day not before now. Here the flag is true only when the day matches
                // today's day of year and year.
                boolean isTodayButFutureDayOfMonth =
                        (nowCal.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) &&
                                (nowCal.get(Calendar.YEAR) == start.get(Calendar.YEAR));
                caldroidFragment.setBackgroundDrawableForDate(
                        new DayStatesDrawable(context,
                                              null, null,
                                              isDarkTheme,
                                              isColorblindInversion,
                                              isTodayButFutureDayOfMonth,
                                              false,
                                              start.getTime()),
                        start.getTime());
                // The cursor carries on from here into the protocol phase.
                start.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Load protocol for future days
            if (start.after(nowCal)) {
                // Runs only when the cursor has moved past now, and paints another 42 days from
                // there. For these days the flag is true for any day in the current month and
                // year, not just today.
                Protocol activeProtocol = Protocol.getActiveProtocol(realm);
                for (int i = 0; i < 42; i++) {
                    boolean isTodayButFutureDayOfMonth =
                            (nowCal.get(Calendar.MONTH) == start.get(Calendar.MONTH)) &&
                                    (nowCal.get(Calendar.YEAR) == start.get(Calendar.YEAR));
                    caldroidFragment.setBackgroundDrawableForDate(
                            new DayStatesDrawable(context,
                                                  activeProtocol,
                                                  isTodayButFutureDayOfMonth,
                                                  start.getTime()),
                            start.getTime());
                    start.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            // The 0-based MONTH set to the 1-based month selects the following month. For month 3,
            // while start is still in that year, the end is April 14, so the range runs from Feb
            // 14 to Apr 14.
            start.set(Calendar.MONTH, month);
            start.set(Calendar.DAY_OF_MONTH, 14);
            Date calEnd = start.getTime();
            // Load entries to display
            List<Entry> displayedEntries =
                    Entry.getEntriesForDateRange(realm, calStart, calEnd);
            // Calls realmGet$date() on getCurrentEntry's result, so a current entry must exist.
            Calendar currentEntryDateCal = Calendar.getInstance();
            currentEntryDateCal.setTime(
                    JournalFragmentService.getCurrentEntry(realm).realmGet$date());
            // Each entry is set after the empty and protocol states, keyed by its own date. Its
            // drawable gets no date argument but does get the current-entry highlight.
            for (Entry entry : displayedEntries) {
                start.setTime(entry.realmGet$date());
                boolean isTodayButFutureDayOfMonth =
                        (nowCal.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) &&
                                (nowCal.get(Calendar.YEAR) == start.get(Calendar.YEAR));
                boolean isCurrentEntry =
                        (currentEntryDateCal.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) &&
                                (currentEntryDateCal.get(Calendar.YEAR) == start.get(Calendar.YEAR));
                caldroidFragment.setBackgroundDrawableForDate(
                        new DayStatesDrawable(context,
                                              entry, null,
                                              isDarkTheme,
                                              isColorblindInversion,
                                              isTodayButFutureDayOfMonth,
                                              isCurrentEntry,
                                              null),
                        entry.realmGet$date());
            }
        } finally {
            // Closed in finally, so the Realm is released even when painting throws.
            realm.close();
        }
    }

    /**
     * Margins and backgrounds are assigned rather than added, so calling this on every month
     * change gives the same layout each time.
     */
    private void updateTitleBar(int month, int year) {
        Button leftArrowButton = caldroidFragment.getLeftArrowButton();
        // Clears the button text so only the chevron background shows.
        leftArrowButton.setText("");

        // The cast requires the button's layout params to be margin params; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams leftArrowLayoutParams =
                (ViewGroup.MarginLayoutParams) leftArrowButton.getLayoutParams();
        leftArrowLayoutParams.leftMargin =
                DimensionsUtil.getDp(20, context.getResources());
        leftArrowLayoutParams.topMargin =
                DimensionsUtil.getDp(10, context.getResources());
        leftArrowButton.setLayoutParams(leftArrowLayoutParams);

        boolean isDarkTheme = PreferencesUtil.getDarkTheme(context);
        // The chevron drawable variant is chosen from the dark-theme preference.
        leftArrowButton.setBackgroundResource(
                isDarkTheme
                        ? R.drawable.ic_chevron_left
                        : R.drawable.ic_chevron_left_dark);

        Button rightArrowButton =
                this.caldroidFragment.getRightArrowButton();
        rightArrowButton.setText("");

        ViewGroup.MarginLayoutParams rightArrowLayoutParams =
                (ViewGroup.MarginLayoutParams) rightArrowButton.getLayoutParams();
        rightArrowLayoutParams.rightMargin =
                DimensionsUtil.getDp(20, context.getResources());
        rightArrowLayoutParams.topMargin =
                DimensionsUtil.getDp(10, context.getResources());
        rightArrowButton.setLayoutParams(rightArrowLayoutParams);

        // Compares with month - 1 because Calendar.MONTH is 0-based. With nowCal in March 2024,
        // month 3 and year 2024 match, so the forward arrow is disabled and navigation stops at
        // the month the listener was built in.
        boolean isCurrentMonth = (nowCal.get(Calendar.MONTH) == month - 1) && (nowCal.get(Calendar.YEAR) == year);
        if (isCurrentMonth) {
            rightArrowButton.setBackgroundResource(isDarkTheme ? R.drawable.ic_chevron_right_disabled : R.drawable.ic_chevron_right_disabled_dark);
            rightArrowButton.setEnabled(false);
        } else {
            rightArrowButton.setBackgroundResource(
                    isDarkTheme
                            ? R.drawable.ic_chevron_right
                            : R.drawable.ic_chevron_right_dark);
            rightArrowButton.setEnabled(true);
        }

        TextView monthTextViewTextView = this.caldroidFragment.getMonthTitleTextView();
        // The title size is fixed at 25 dip, regardless of the user's font scale.
        monthTextViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

        ViewGroup.MarginLayoutParams monthTextLayoutParams =
                (ViewGroup.MarginLayoutParams) monthTextViewTextView.getLayoutParams();
        monthTextLayoutParams.bottomMargin =
                DimensionsUtil.getDp(10, context.getResources());
        monthTextLayoutParams.topMargin =
                DimensionsUtil.getDp(10, context.getResources());
        monthTextViewTextView.setLayoutParams(monthTextLayoutParams);
    }
}
