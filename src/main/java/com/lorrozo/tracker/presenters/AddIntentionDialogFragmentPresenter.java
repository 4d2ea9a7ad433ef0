/*
 * Runs the same save flow as the custom question dialog, but for intentions, which are always
 * stored as yes/no questions. saveClicked clears old errors and rejects a null or blank name. It
 * then looks up an existing question with that type and name, and either updates the question
 * being edited or saves or re-enables one. The message depends on whether the match was visible or
 * hidden, and the method ends by refreshing settings or dismissing the dialog.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.AddIntentionDialogFragmentService;
import com.lorrozo.tracker.views.AddIntentionDialogFragmentView;

public class AddIntentionDialogFragmentPresenter {

    private AddIntentionDialogFragmentView view;
    private AddIntentionDialogFragmentService service;

    public AddIntentionDialogFragmentPresenter(AddIntentionDialogFragmentView view, AddIntentionDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void saveClicked(String name) {
        view.hideRequired();
        Boolean valid = true;

        if (name == null || name.trim().equals("")) {
            valid = false;
            view.showRequiredName();
        }

        // The type is fixed and there is no type choice, so only the name can fail validation.
        QuestionType type = QuestionType.BOOLEAN;

        if (valid) {
            //prevent dupes
            Question existingQuestion = service.findCustomQuestion(type, name);

            // The flags are taken before saving because the save may change the match's
            // visibility; with no match both are false and the added message shows.
            Boolean existedAlready = existingQuestion != null && existingQuestion.realmGet$visible();
            Boolean enabledExisting = existingQuestion != null && !existingQuestion.realmGet$visible();

            if (view.getToEditQuestion() != null) {
                service.updateCustomQuestion(name, view.getToEditQuestion());
                view.showQuestionEdited();
            }
            else {
                service.saveOrEnableCustomQuestion(type, name, existingQuestion);
                if (existedAlready) {
                    view.showQuestionAlreadyExists();
                } else if (enabledExisting) {
                    view.showQuestionWasHidden();
                } else {
                    view.showQuestionAdded();
                }
            }

            if (view.isFromSettings()) {
                view.refreshSettings();
            }
            else {
                view.dismissDialogAndRefreshParent();
            }
        }
    }

}
