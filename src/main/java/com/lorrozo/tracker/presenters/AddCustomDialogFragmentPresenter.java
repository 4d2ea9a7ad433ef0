/*
 * Routes taps in the add-custom menu dialog to the view. Custom questions and timestamped notes
 * open their add dialogs only when the service reports that feature unlocked, and otherwise show
 * an upgrade prompt. Medication and plain option clicks pass straight through, and the presenter
 * keeps no state beyond its view and service.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.services.AddCustomDialogFragmentService;
import com.lorrozo.tracker.views.AddCustomDialogFragmentView;

public class AddCustomDialogFragmentPresenter {

    private AddCustomDialogFragmentView view;
    private AddCustomDialogFragmentService service;

    public AddCustomDialogFragmentPresenter(AddCustomDialogFragmentView view, AddCustomDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void optionClicked(int optionNumber) {
        view.clickOption(optionNumber);
    }

    public void customQuestionClicked() {
        if (service.isCustomQuestionsUnlocked()) {
            view.showAddCustomQuestionDialog();
        } else {
            view.showUpgradeCustomQuestion();
        }
    }

    public void timestampedNoteClicked() {
        if (service.isTimestampedNoteUnlocked()) {
            view.showAddTimestampedNoteDialog();
        } else {
            view.showUpgradeTimestampedNotes();
        }
    }

    public void addMedicationClicked() {
        view.showAddMedicationDialog();
    }

}
