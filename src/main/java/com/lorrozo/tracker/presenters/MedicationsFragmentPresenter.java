/*
 * Drives the medications list. It registers with the journal presenter and draws on construction,
 * and each refresh asks the service for the available medications and shows either the list or an
 * empty state.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.services.MedicationsFragmentService;
import com.lorrozo.tracker.views.MedicationsFragmentView;

import java.util.List;

public class MedicationsFragmentPresenter implements RefreshablePresenter {
    private MedicationsFragmentView view;
    private MedicationsFragmentService service;

    public MedicationsFragmentPresenter(MedicationsFragmentView view,
                                        MedicationsFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    @Override
    public void refreshView() {
        List<Medication> medications = service.getAvailableMedications();
        // An empty result switches to the no-medications view instead of showing an empty list.
        if (medications.isEmpty()) {
            view.showNoMedications();
        } else {
            view.showMedications(medications);
        }
    }

    public void addMedicationButtonClicked() {
        view.showAddMedicationDialog();
    }

    public void triggerRefresh() {
        view.triggerRefreshMedications();
    }
}
