/*
 * Coordinates the journal screen through a process-wide singleton created by init, which holds the
 * Realm, the journal view, its service and every row presenter that registers itself. Date
 * navigation calls move the service's current entry and redraw the date label from that entry's
 * date, for example "Tue, Mar 5". They also toggle the next-date button according to whether later
 * dates exist, then call refreshControls so each registered row redraws for the new date. init
 * must run before any row presenter is built, because those constructors call getInstance to
 * register.
 */
package com.lorrozo.tracker.presenters;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrozo.tracker.services.JournalFragmentService;
import com.lorrozo.tracker.views.JournalFragmentView;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JournalFragmentPresenter {
    /**
     * Replaced on each init call, so rows registered with an earlier instance are not refreshed by
     * the new one.
     */
    private static JournalFragmentPresenter instance = null;

    private JournalFragmentService service;
    private Realm realm;
    private JournalFragmentView view;
    /**
     * Keyed by the presenter's fully qualified class name, so a second presenter of the same class
     * overwrites the entry and the typed getters return the latest one registered.
     */
    private Map<String, RefreshablePresenter> keyedFragmentPresenters;
    /**
     * This list, not the map, drives refreshControls, in registration order.
     */
    private List<RefreshablePresenter> fragmentPresenters;
    /**
     * The pattern gives the abbreviated weekday, the abbreviated month and an unpadded day, in the
     * default locale.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");

    private JournalFragmentPresenter(Realm realm, JournalFragmentView view, JournalFragmentService service) {
        this.realm = realm;
        this.view = view;
        this.service = service;
        keyedFragmentPresenters = new HashMap<>();
        fragmentPresenters = new ArrayList<>();
    }

    public static void init(Realm realm, JournalFragmentView view, JournalFragmentService service) {
        instance = new JournalFragmentPresenter(realm, view, service);
    }

    /**
     * Throws instead of returning null, so a missing init call fails at the first caller.
     */
    public static JournalFragmentPresenter getInstance() {
        JournalFragmentPresenter instance = JournalFragmentPresenter.instance;
        if (instance != null) {
            return instance;
        }
        throw new NullPointerException("JournalFragmentPresenter has not been " +
                "initialized properly.  Call JournalFragmentPresenter.init()");
    }

    /**
     * Enables the next button unconditionally, then refreshes the rows for the earlier date.
     */
    public void prevDateClicked() {
        service.prevDate();
        String dateText = formatDate(JournalFragmentService.getCurrentEntry(realm).realmGet$date());
        view.setDateIndicatorText(dateText);
        view.enableNextDateButton();
        refreshControls();
    }

    public void nextDateClicked() {
        // The label changes only when the service actually advanced, but the refresh below runs
        // either way.
        if (service.nextDateIfNotFuture()) {
            String dateText = formatDate(JournalFragmentService.getCurrentEntry(realm).realmGet$date());
            view.setDateIndicatorText(dateText);
        }

        if(!service.futureDatesAvailable()) {
            view.disableNextDateButton();
        }
        refreshControls();
    }

    public void enableNextDateIfFutureDates() {
        if (service.futureDatesAvailable()) {
            view.enableNextDateButton();
        }
    }

    /**
     * Acts only when later dates exist and there is no entry for today. It then moves to today and
     * disables the next button.
     */
    public void goToTodayIfRollover() {
        if (service.futureDatesAvailable() && JournalFragmentService.getTodayEntry(realm) == null) {
            service.goToToday();
            String dateText = formatDate(JournalFragmentService.getCurrentEntry(realm).realmGet$date());
            view.setDateIndicatorText(dateText);
            view.disableNextDateButton();
            refreshControls();
        }
    }

    public void graphActivated() {
        view.activateGraph();
    }

    /**
     * The next button is set in both directions here, because the chosen calendar date can be
     * anywhere.
     */
    public void journalActivatedFromCalendar(Date date) {
        service.setDate(date);
        view.activate();
        String dateText = formatDate(JournalFragmentService.getCurrentEntry(realm).realmGet$date());
        view.setDateIndicatorText(dateText);
        if (!service.futureDatesAvailable()) {
            view.disableNextDateButton();
        } else {
            view.enableNextDateButton();
        }
        refreshControls();
    }

    public void createView(View v) {
        // Binding must come first, because the view setters below work on the injected widgets.
        ButterKnife.bind(view, v);

        String dateToDisplay = formatDate(JournalFragmentService.getCurrentEntry(realm).realmGet$date());
        view.setDateIndicatorText(dateToDisplay);

        // Disabled unconditionally at creation; enableNextDateIfFutureDates can turn it back on.
        view.disableNextDateButton();

        refreshControls();

        // Runs after refreshControls, so rows created by initSubviews draw themselves in their own
        // constructors instead.
        view.initSubviews(service.getVisibleDefaultQuestions());
    }

    public void registerFragmentPresenter(RefreshablePresenter refreshablePresenter) {
        // Adds to both collections, so the same object registered twice is refreshed twice.
        keyedFragmentPresenters.put(refreshablePresenter.getClass().getName(),
                refreshablePresenter);
        fragmentPresenters.add(refreshablePresenter);
    }

    /** A row fragment whose view is gone stops being refreshed. */
    public void unregisterFragmentPresenter(RefreshablePresenter refreshablePresenter) {
        fragmentPresenters.remove(refreshablePresenter);
    }

    /**
     * Returns null when no presenter of that class has registered.
     */
    public ProtocolFragmentPresenter getProtocolFragmentPresenter() {
        return (ProtocolFragmentPresenter) keyedFragmentPresenters
                .get("com.lorrozo.tracker.presenters.ProtocolFragmentPresenter");
    }

    public MedicationsFragmentPresenter getMedicationsFragmentPresenter() {
        return (MedicationsFragmentPresenter) keyedFragmentPresenters
                .get("com.lorrozo.tracker.presenters.MedicationsFragmentPresenter");
    }

    public CustomQuestionsFragmentPresenter getCustomQuestionsFragmentPresenter() {
        return (CustomQuestionsFragmentPresenter) keyedFragmentPresenters
                .get("com.lorrozo.tracker.presenters.CustomQuestionsFragmentPresenter");
    }

    public TodaysNoteFragmentPresenter getTodaysNoteFragmentPresenter() {
        return (TodaysNoteFragmentPresenter) keyedFragmentPresenters
                .get("com.lorrozo.tracker.presenters.TodaysNoteFragmentPresenter");
    }

    public TimestampedNotesFragmentPresenter getTimestampedNotesFragmentPresenter() {
        return (TimestampedNotesFragmentPresenter) keyedFragmentPresenters
                .get("com.lorrozo.tracker.presenters.TimestampedNotesFragmentPresenter");
    }

    public void refreshControls() {
        // Calls each row synchronously, in registration order.
        for(RefreshablePresenter fp : fragmentPresenters) {
            fp.refreshView();
        }
    }

    private String formatDate(Date date) {
        return dateFormat.format(date);
    }
}
