/*
 * Renders the protocol row: the active protocol's name, start date, substance and schedule, a
 * yes/no indicator for the current day, and any available intentions. The constructor registers
 * with the journal presenter and draws once. refreshView computes the day's yes/no from the
 * service, with or without a protocol. When a protocol exists, refreshView also writes that value
 * back through saveMicroday. microdayLevelSelectorClicked saves the user's choice and, on success,
 * may ask the view to prompt for a cycle date change.
 */
package com.lorrozo.tracker.presenters;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.ProtocolFragmentService;
import com.lorrozo.tracker.views.ProtocolFragmentView;

import java.util.List;

/**
 * Shows the active protocol and whether today is a lorrozo day, plus the available intentions.
 */
public class ProtocolFragmentPresenter implements RefreshablePresenter {
    private ProtocolFragmentView view;
    private ProtocolFragmentService service;
    private Context context;

    public ProtocolFragmentPresenter(ProtocolFragmentView view, ProtocolFragmentService service,
                                     Context context) {
        this.view = view;
        this.service = service;
        this.context = context;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public boolean getVisible(SharedPreferences sharedPref) {
        return true;
    }

    @Override
    public void refreshView() {

        Protocol protocol = service.getActiveProtocol();

        if (protocol != null) {

            view.setProtocolName(protocol.realmGet$name());

            view.setProtocolStart(protocol.formattedStartDate());

            String substance = protocol.formattedSubstance();
            if (substance != null) {
                view.setProtocolSubstance(substance);
            } else {
                view.resetProtocolSubstance();
            }

            // True only for a non-null count above zero; null and 0 both give false.
            boolean weeksOn = protocol.realmGet$weeksOn() != null &&
                    protocol.realmGet$weeksOn() > 0;
            String schedule = protocol.formattedSchedule(context);
            if (schedule != null) {
                view.setProtocolSchedule(schedule, weeksOn);
            } else {
                view.resetProtocolSchedule();
            }

            YesNo lorrozoDay = service.isProtocolLorrozoDay(protocol);
            // Refreshing with a protocol stores the computed day with false as the second
            // argument, while a user click passes true.
            service.saveMicroday(lorrozoDay, false);
            Integer backgroundLayout = YesNoFragmentPresenter.getIndicatorLevelDrawableId(
                    view.isReversed(), view.isDark(), view.isNeutral(), view.isContrast(),
                    lorrozoDay);
            view.setIndicatorLevel(backgroundLayout);
            view.setSelectorButton(lorrozoDay.buttonLayoutId());
        } else {
            view.resetProtocolName();
            view.resetProtocolStart();
            view.resetProtocolSubstance();
            view.resetProtocolSchedule();

            // Without a protocol, the yes/no value is computed and shown but not saved.
            YesNo lorrozoDay = service.isNonProtocolLorrozoDay();
            Integer backgroundLayout = YesNoFragmentPresenter.getIndicatorLevelDrawableId(
                    view.isReversed(), view.isDark(), view.isNeutral(), view.isContrast(),
                    lorrozoDay);
            view.setIndicatorLevel(backgroundLayout);
            view.setSelectorButton(lorrozoDay.buttonLayoutId());
        }

        List<Question> intentions = service.getAvailableIntentions();

        // A null or empty list leaves whatever intentions the view already shows.
        if (intentions != null && intentions.size() > 0) {
            view.showIntentions(intentions);
        }

        view.setVisibleOrHidden();
    }

    public void microdayLevelSelectorClicked(int buttonId) {
        YesNo isMicroday;

        switch(buttonId) {
            case R.id.no:
                isMicroday = YesNo.NO;
                break;
            case R.id.yes:
                isMicroday = YesNo.YES;
                break;
            default:
                // Any id other than the two buttons counts as NO.
                isMicroday = YesNo.NO;
                break;
        }

        if (!service.saveMicroday(isMicroday, true)) {
            // the save failed, so show the day as unspecified
            isMicroday = YesNo.UNSPECIFIED;
            view.clearButtonBackgrounds();
        } else {
            // Only a successful save can trigger the cycle prompt.
            if (service.shouldPromptForCycleChange()) {
                view.promptForCycleDateChange();
            }
        }

        // Unlike refreshView, this updates only the indicator; setSelectorButton is not called
        // here.
        Integer backgroundLayout = YesNoFragmentPresenter.getIndicatorLevelDrawableId(
                view.isReversed(), view.isDark(), view.isNeutral(), view.isContrast(), isMicroday);
        view.setIndicatorLevel(backgroundLayout);
    }

    public void adjustSchedule() {
        service.adjustSchedule();
    }

    public void triggerRefresh() {
        view.triggerRefreshIntentions();
    }

    public void editProtocolClicked() {
        // With no active protocol the view opens protocol creation; otherwise it edits the active
        // protocol.
        Protocol protocol = service.getActiveProtocol();
        if (protocol == null) {
            view.createNewProtocol();
        } else {
            view.editProtocol(protocol);
        }
    }

    public void addIntentionButtonClicked() {
        view.showAddIntentionDialog();
    }
}
