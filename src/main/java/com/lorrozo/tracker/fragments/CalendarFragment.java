/*
 * Hosts a Caldroid month calendar inside R.id.cal, capped at today and themed by the dark-theme
 * preference. onCreateView builds the calendar and its listener around one shared Calendar,
 * startCal, which records the day the calendar was set up. onResume and setUserVisibleHint compare
 * startCal with the current date. If the day has changed while the fragment stayed alive, the
 * calendar moves to today and allows selecting it.
 */
package com.lorrozo.tracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.fragments.caldroid.CaldroidCustomFragment;
import com.lorrozo.tracker.fragments.caldroid.CalendarCaldroidListener;
import com.lorrozo.tracker.presenters.CalendarFragmentPresenter;
import com.lorrozo.tracker.services.CalendarFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.CalendarFragmentView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends Fragment implements CalendarFragmentView {

    Realm realm;

    CalendarFragmentPresenter presenter;

    private Unbinder unbinder;

    CaldroidFragment caldroidFragment;
    private Calendar startCal;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

        // Opened for each view and closed in onDestroyView, so it pairs with one view lifecycle.
        realm = Realm.getDefaultInstance();

        presenter = new CalendarFragmentPresenter(this, new CalendarFragmentService());

        unbinder = ButterKnife.bind(this, rootView);

        caldroidFragment = getCaldroidFragment();
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.cal, caldroidFragment);
        t.commit();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCalendarIfFutureDate(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && caldroidFragment != null) {
            // Re-sends the displayed month and year to the listener as if the month had changed,
            // then checks for a day change without refreshing, since refreshView runs right after
            // anyway. caldroidFragment is null before onCreateView, and then all of this is
            // skipped.
            caldroidFragment.getCaldroidListener().onChangeMonth(caldroidFragment.getMonth(), caldroidFragment.getYear());
            refreshCalendarIfFutureDate(false);
            caldroidFragment.refreshView();
        }
    }

    private void refreshCalendarIfFutureDate(boolean shouldRefresh) {
        Calendar calendarNow = Calendar.getInstance();
        // True when startCal lies on an earlier day of the year or in an earlier year. For
        // example, if the calendar was set up on day 365 of one year and checked on day 1 of the
        // next, the day test fails but the year test passes.
        if (startCal != null &&
                ((startCal.get(Calendar.DAY_OF_YEAR) < calendarNow.get(Calendar.DAY_OF_YEAR)) ||
                        (startCal.get(Calendar.YEAR) < calendarNow.get(Calendar.YEAR)))
        ) {
            caldroidFragment.moveToDate(calendarNow.getTime());
            caldroidFragment.setMaxDate(calendarNow.getTime());
            // startCal is the same object handed to CalendarCaldroidListener, so updating it in
            // place keeps the listener's reference current.
            startCal.setTime(calendarNow.getTime());
            if (shouldRefresh) {
                caldroidFragment.refreshView();
            }
        }
    }

    private CaldroidCustomFragment getCaldroidFragment() {
        // get now date
        startCal = Calendar.getInstance();
        Date now = startCal.getTime();

        CaldroidCustomFragment caldroidFragment = new CaldroidCustomFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to pass the month as 1 to 12.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, false);

        if (PreferencesUtil.getDarkTheme(getActivity())) {
            args.putInt(CaldroidFragment.THEME_RESOURCE, R.style.CaldroidCustomDark);
        } else {
            args.putInt(CaldroidFragment.THEME_RESOURCE, R.style.CaldroidDefault);
        }

        caldroidFragment.setArguments(args);
        // Days after now lie past the max date, so future days cannot be picked.
        caldroidFragment.setMaxDate(now);

        final CaldroidListener caldroidListener = new CalendarCaldroidListener(caldroidFragment, startCal, getContext());
        caldroidFragment.setCaldroidListener(caldroidListener);

        return caldroidFragment;
    }
}
