/*
 * Dialog for adding a custom question, or editing one passed in through setFromSettings. It has a
 * name field and a choice of scale, yes/no or number. Saving passes the checked radio id and the
 * name to a presenter, whose service uses a Realm opened in onCreateDialog and closed in
 * onDestroyView. The presenter then calls back here to flag missing fields, show toasts, dismiss
 * and refresh the journal's question list, or reopen settings. setFromSettings must run before
 * onCreateDialog for the prefill and type lock to apply.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.preferences.TrackingPointsPreferenceActivity;
import com.lorrozo.tracker.presenters.AddCustomQuestionDialogFragmentPresenter;
import com.lorrozo.tracker.presenters.CustomQuestionsFragmentPresenter;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.AddCustomQuestionDialogFragmentService;
import com.lorrozo.tracker.views.AddCustomQuestionDialogFragmentView;

import io.realm.Realm;

public class AddCustomQuestionDialogFragment extends DialogFragment implements AddCustomQuestionDialogFragmentView {

    @BindView(R.id.add_question_name) EditText questionNameText;
    @BindView(R.id.add_question_scale_choice) RadioButton questionScaleChoice;
    @BindView(R.id.add_question_yes_no_choice) RadioButton questionYesNoChoice;
    @BindView(R.id.add_question_numerical_choice) RadioButton questionNumericalChoice;
    @BindView(R.id.add_question_choice) RadioGroup questionChoice;
    /**
     * Stays false unless setFromSettings sets it, and is exposed through isFromSettings.
     */
    private boolean fromSettings = false;
    /**
     * Null means a new question is being added; non-null switches the dialog into edit mode.
     */
    private Question toEditQuestion;
    private Realm realm;
    AddCustomQuestionDialogFragmentPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the soft keyboard when the dialog window opens, so the name can be typed
        // straight away.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Realm lives for the whole dialog and is shared with the service; onDestroyView
        // closes it.
        realm = Realm.getDefaultInstance();
        presenter = new AddCustomQuestionDialogFragmentPresenter(this, new AddCustomQuestionDialogFragmentService(realm));
        // Inflated with a null root because the AlertDialog supplies the parent through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout._dialog_add_custom_question, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                // real handler is attached in onShow so that the dialog stays open on validation errors
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The button is looked up once the dialog is shown. After a valid save, dismissal
                // is left to dismissDialogAndRefreshParent.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // RadioGroup returns -1 when no type is checked, and the name may be
                        // empty. Both cases go to the presenter for validation.
                        int choiceId = questionChoice.getCheckedRadioButtonId();
                        String name = questionNameText.getText().toString();
                        presenter.saveClicked(choiceId, name);
                    }
                });
            }
        });
        TextView tv = new TextView(getContext());
        tv.setText(getString(R.string.add_questions_dialog_title));
        int padding = 15;
        tv.setPadding(padding + 4, padding, padding, padding);
        tv.setTextSize(20);
        tv.setTextColor(Color.DKGRAY);
        dialog.setCustomTitle(tv);
        // Must run before the bound fields are used below, because they stay null until binding.
        ButterKnife.bind(this, view);
        // In edit mode, BOOLEAN maps to yes/no, NUMBER to numerical, and any other stored type to
        // scale. All three radios are then disabled, so an existing question's type cannot change.
        if (toEditQuestion != null) {
            questionNameText.setText(toEditQuestion.realmGet$name());
            final int type = toEditQuestion.realmGet$type();
            if (type == QuestionType.BOOLEAN.dbVal()) {
                questionYesNoChoice.setChecked(true);
            } else if (type == QuestionType.NUMBER.dbVal()) {
                questionNumericalChoice.setChecked(true);
            } else {
                questionScaleChoice.setChecked(true);
            }
            questionScaleChoice.setEnabled(false);
            questionYesNoChoice.setEnabled(false);
            questionNumericalChoice.setEnabled(false);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the service's Realm is closed, so the presenter must not save again.
        realm.close();
    }

    @OnClick({R.id.add_question_scale_choice, R.id.add_question_yes_no_choice, R.id.add_question_numerical_choice})
    public void choiceClicked() {
        // Any type click clears every error, including the name error.
        hideRequired();
    }

    @Override
    public void showRequiredType() {
        String required = getString(R.string.required);
        // The error is set on all three radios, since choosing any one of them satisfies the
        // requirement.
        questionScaleChoice.setError(required);
        questionYesNoChoice.setError(required);
        questionNumericalChoice.setError(required);
    }

    @Override
    public void showRequiredName() {
        questionNameText.setError(getString(R.string.required));
    }

    @Override
    public void hideRequired() {
        questionScaleChoice.setError(null);
        questionYesNoChoice.setError(null);
        questionNumericalChoice.setError(null);
        questionNameText.setError(null);
    }

    @Override
    public void dismissDialogAndRefreshParent() {
        // Dismisses first and then refreshes the parent. triggerRefresh runs only when editing,
        // and refreshView always runs.
        getDialog().dismiss();
        final CustomQuestionsFragmentPresenter parentCustomQuestionsFragmentPresenter =
                JournalFragmentPresenter.getInstance().getCustomQuestionsFragmentPresenter();
        if (toEditQuestion != null) {
            parentCustomQuestionsFragmentPresenter.triggerRefresh();
        }
        parentCustomQuestionsFragmentPresenter.refreshView();
    }

    @Override
    public void setFromSettings(boolean fromSettings, Question toEditQuestion) {
        this.fromSettings = fromSettings;
        this.toEditQuestion = toEditQuestion;
    }

    @Override
    public boolean isFromSettings() {
        return fromSettings;
    }

    @Override
    public void refreshSettings() {
        // getContext is null once the fragment is detached, so this must run while it is still
        // attached.
        Intent intent = new Intent().setClass(getContext(), TrackingPointsPreferenceActivity.class);
        // reopen the settings screen, clearing activities above it
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }

    @Override
    public Question getToEditQuestion() {
        return toEditQuestion;
    }

    @Override
    public void showQuestionAlreadyExists() {
        // All result messages are short toasts shown from the fragment's context.
        Toast.makeText(getContext(), getString(R.string.question_already_exists), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQuestionWasHidden() {
        Toast.makeText(getContext(), getString(R.string.question_made_visible), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQuestionAdded() {
        Toast.makeText(getContext(), getString(R.string.question_added), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQuestionEdited() {
        Toast.makeText(getContext(), getString(R.string.question_edited), Toast.LENGTH_SHORT).show();
    }
}
