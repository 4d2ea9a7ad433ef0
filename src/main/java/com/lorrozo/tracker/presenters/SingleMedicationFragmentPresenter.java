/*
 * Drives one medication row: a yes/no taken selector plus a label built from the medication's
 * name, dose, units, time of day, frequency and the dose recorded for the day. The medication id
 * is read from the view on each call. The presenter registers with the journal presenter on
 * construction and draws once. Every change, whether an auto-check or a click, goes through the
 * service and then redraws via refreshView.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.services.SingleMedicationFragmentService;
import com.lorrozo.tracker.views.SingleMedicationFragmentView;

public class SingleMedicationFragmentPresenter implements RefreshablePresenter {
    private SingleMedicationFragmentView view;
    private SingleMedicationFragmentService service;

    public SingleMedicationFragmentPresenter(SingleMedicationFragmentView view,
                                             SingleMedicationFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void autoCheckMeds() {
        service.autoCheckMeds(view.getMedicationId());
        refreshView();
    }

    public void levelSelectorClicked(int buttonId) {
        YesNo isTaken;

        switch (buttonId) {
            case R.id.no:
                isTaken = YesNo.NO;
                break;
            case R.id.yes:
                isTaken = YesNo.YES;
                break;
            default:
                // Any id other than the two buttons records NO.
                isTaken = YesNo.NO;
                break;
        }

        service.saveMedication(view.getMedicationId(), isTaken);

        refreshView();
    }

    public void editMedicationClicked() {
        Medication medication = service.getMedication(view.getMedicationId());
        view.showEditMedicationDialog(medication);
    }

    @Override
    public void refreshView() {
        Medication medication = service.getMedication(view.getMedicationId());
        // An unknown medication id leaves the row unchanged.
        if (medication!= null) {
            EntryMedication em = service.getMedicationEntry(medication);
            // With no entry for the day, the selector shows UNSPECIFIED and the dose passed to the
            // label is null.
            YesNo isTaken = YesNo.UNSPECIFIED;
            Double dose = null;
            if (em != null) {
                isTaken = YesNo.fromDbVal(em.realmGet$took());
                dose = em.realmGet$dosetook();
            }

            String name = medication.realmGet$name();
            Double ingested = medication.realmGet$dose();
            String units = medication.realmGet$units();
            TimeOfDay timeOfDay = medication.getTimeOfDay();
            Frequency frequency = medication.getFrequency();
            view.setMedicationLabel(name, ingested, units,
                    timeOfDay, frequency, isTaken, dose);

            view.setSelectorButton(isTaken.buttonLayoutId());
            Integer backgroundLayout;
            // Dark takes priority over contrast. The neutral drawable variants are used whatever
            // the view's neutral setting.
            if (view.isDark()) {
                backgroundLayout = isTaken.inverseNeutralBackgroundLayoutId();
                view.setIndicatorLevel(backgroundLayout);
            } else if (view.isContrast()) {
                backgroundLayout = isTaken.contrastBackgroundLayoutId();
                view.setIndicatorLevel(backgroundLayout);
            } else {
                backgroundLayout = isTaken.neutralBackgroundLayoutId();
                view.setIndicatorLevel(backgroundLayout);
            }
            // Passes fixed flags in the positions where the selector rows pass isReversed and
            // isNeutral.
            view.updateButtonBackgrounds(false, true);
        }
    }
}
