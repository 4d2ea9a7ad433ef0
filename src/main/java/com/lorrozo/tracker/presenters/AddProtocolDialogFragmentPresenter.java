/*
 * Validates the protocol dialog and hands the parsed values to the service, which saves a new
 * protocol or updates the one passed in. Name, substance, dosage and units are checked as in the
 * other add dialogs. The schedule is checked next: with no start or end count, at least one
 * weekday must be ticked, and any count that is given must parse as an integer. Text fields are
 * trimmed only when they are passed to the service, and on success the view refreshes settings or
 * closes.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.services.AddProtocolDialogFragmentService;
import com.lorrozo.tracker.views.AddProtocolDialogFragmentView;

import java.util.Date;

public class AddProtocolDialogFragmentPresenter {

    private AddProtocolDialogFragmentView view;
    private AddProtocolDialogFragmentService service;

    public AddProtocolDialogFragmentPresenter(AddProtocolDialogFragmentView view, AddProtocolDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public Date getStartDate() {
        return service.getStartDate();
    }

    public void saveClicked(Protocol toEditProtocol, Date startDate, String name, String substance, String dosage, String units, String count, String startCount, String endCount, Boolean scheduleChoiceMonday, Boolean scheduleChoiceTuesday, Boolean scheduleChoiceWednesday, Boolean scheduleChoiceThursday, Boolean scheduleChoiceFriday, Boolean scheduleChoiceSaturday, Boolean scheduleChoiceSunday, Boolean scheduleEveryDayCheckbox) {
        view.hideRequired();
        Boolean valid = true;

        if (name == null || name.trim().equals("")) {
            valid = false;
            view.showRequiredName();
        }

        if (substance == null || substance.trim().equals("")) {
            valid = false;
            view.showRequiredSubstance();
        }

        Double dosageNumber = null;
        if (dosage == null || dosage.trim().equals("")) {
            valid = false;
            view.showRequiredDosage();
        }
        else {
            try {
                dosageNumber = Double.parseDouble(dosage);
            }catch(NumberFormatException ex) {
                valid = false;
                view.showNumberDosage();
            }
        }

        if (units == null || units.trim().equals("")) {
            valid = false;
            view.showRequiredUnits();
        }

        Integer startCountNumber = null;
        Integer endCountNumber = null;
        // When both counts are null the weekday flags decide validity; if either count is present,
        // the weekdays are not checked here at all.
        if (startCount == null && endCount == null) {
            // without counts, at least one weekday has to be chosen
            if (!((scheduleChoiceMonday != null || scheduleChoiceTuesday != null || scheduleChoiceWednesday != null || scheduleChoiceThursday != null || scheduleChoiceFriday != null || scheduleChoiceSaturday != null || scheduleChoiceSunday != null) && (scheduleChoiceMonday || scheduleChoiceTuesday || scheduleChoiceWednesday || scheduleChoiceThursday || scheduleChoiceFriday || scheduleChoiceSaturday || scheduleChoiceSunday))) {
                valid = false;
                view.showRequiredSchedule();
            }
        } else {
            // Counts are parsed only when present: "7" gives 7, while "x" or an empty string marks
            // the schedule invalid. A missing start or end count stays null.
            try {
                if (startCount != null) {
                    startCountNumber = Integer.parseInt(startCount);
                }
                if (endCount != null) {
                    endCountNumber = Integer.parseInt(endCount);
                }
            } catch (NumberFormatException ex) {
                valid = false;
                view.showRequiredSchedule();
            }
        }

        // This check is separate from the checks above: a false every-day checkbox fails
        // validation with its own schedule-choice error, whatever the weekday and count results.
        if (!scheduleEveryDayCheckbox) {
            valid = false;
            view.showRequiredScheduleChoice();
        }

        // The count is optional and never blocks saving; a value that does not parse goes on as
        // null instead of showing an error.
        Integer countNumber = null;
        if (count != null) {
            try {
                countNumber = Integer.parseInt(count);
            } catch (NumberFormatException ex) {
                //leave number as null
            }
        }

        if (valid) {
            // Dosage, counts and the seven weekday flags go through as parsed, while startDate and
            // toEditProtocol are passed on unchanged.
            service.saveOrUpdateProtocol(toEditProtocol, startDate, name.trim(), substance.trim(), dosageNumber, units.trim(), countNumber, startCountNumber, endCountNumber, scheduleChoiceMonday, scheduleChoiceTuesday, scheduleChoiceWednesday, scheduleChoiceThursday, scheduleChoiceFriday, scheduleChoiceSaturday, scheduleChoiceSunday);

            if (view.isFromSettings()) {
                view.refreshSettings();
            }
            else {
                view.dismissDialogAndRefreshParent();
            }
        }
    }

}
