/*
 * Validates and saves the custom question dialog's input. saveClicked clears earlier errors,
 * checks that the name is not blank and that the radio button id maps to a question type, and
 * stops if either check fails. On success it either renames the question being edited, or asks the
 * service to save a new question or re-enable a hidden match. It then shows a message and either
 * refreshes settings or dismisses the dialog.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.AddCustomQuestionDialogFragmentService;
import com.lorrozo.tracker.views.AddCustomQuestionDialogFragmentView;

public class AddCustomQuestionDialogFragmentPresenter {

    private AddCustomQuestionDialogFragmentView view;
    private AddCustomQuestionDialogFragmentService service;

    public AddCustomQuestionDialogFragmentPresenter(AddCustomQuestionDialogFragmentView view, AddCustomQuestionDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void saveClicked(final int radioButtonId, String name) {
        // Errors are cleared first so only the current failures stay shown, and both checks run so
        // name and type errors can appear together.
        view.hideRequired();
        Boolean valid = true;

        if (name == null || name.trim().equals("")) {
            valid = false;
            view.showRequiredName();
        }

        QuestionType type = null;
        switch (radioButtonId) {
            case R.id.add_question_numerical_choice:
                type = QuestionType.NUMBER;
                break;
            case R.id.add_question_scale_choice:
                type = QuestionType.CHOICE;
                break;
            case R.id.add_question_yes_no_choice:
                type = QuestionType.BOOLEAN;
                break;
            default:
                valid = false;
                view.showRequiredType();
        }

        // The duplicate lookup runs before the save, so the flags describe the match as it was
        // found: a visible match gives the already-exists message, a hidden one the was-hidden
        // message, and no match (both false) the added message.
        if (valid) {
            //prevent dupes
            Question existingQuestion = service.findCustomQuestion(type, name);

            Boolean existedAlready = existingQuestion != null && existingQuestion.realmGet$visible();
            Boolean enabledExisting = existingQuestion != null && !existingQuestion.realmGet$visible();

            // When editing, only the new name goes to the update; the chosen type is used only for
            // the duplicate lookup above.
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
