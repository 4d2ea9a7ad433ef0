/*
 * Shows a dialog to add an intention's name or edit an existing one, with this fragment as the
 * view of AddIntentionDialogFragmentPresenter, which uses a Realm-backed
 * AddIntentionDialogFragmentService. setFromSettings must run before the dialog is built, because
 * onCreateDialog reads the stored question to pick the title and prefill the name. Save only hands
 * the typed text to the presenter. The dialog closes only through dismissDialogAndRefreshParent,
 * which refreshes the protocol presenter reached through the JournalFragmentPresenter singleton.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.preferences.IntentionsPreferenceActivity;
import com.lorrozo.tracker.presenters.AddIntentionDialogFragmentPresenter;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.ProtocolFragmentPresenter;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.AddIntentionDialogFragmentService;
import com.lorrozo.tracker.views.AddIntentionDialogFragmentView;

import io.realm.Realm;

public class AddIntentionDialogFragment extends DialogFragment implements AddIntentionDialogFragmentView {

    /**
     * Null until ButterKnife.bind runs in onCreateDialog, so anything reading it must run after
     * the layout is bound.
     */
    @BindView(R.id.add_intention_name) EditText intentionNameText;

    /**
     * Opened in onCreateDialog and shared with the service; each getDefaultInstance must be
     * matched by the close in onDestroyView on the same thread.
     */
    private Realm realm;
    AddIntentionDialogFragmentPresenter presenter;

    private boolean fromSettings = false;
    /**
     * Null means a new intention is being added; otherwise this is the question whose name is
     * being edited.
     */
    private Question toEditQuestion = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard as soon as the window appears; the dialog window exists only
        // after onCreateDialog has returned.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();

        AddIntentionDialogFragmentService service =
                new AddIntentionDialogFragmentService(realm);

        presenter = new AddIntentionDialogFragmentPresenter(
                this, service);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogLayout = inflater.inflate(R.layout._dialog_add_intention, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogLayout)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        // The positive button gets its own listener so the dialog stays open when validation fails
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog_) {
                // getButton returns null until the dialog is shown, so the override is installed
                // here, using the outer final dialog rather than the callback argument.
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Read at click time, after binding; empty text is passed on as is and
                        // validation is left to the presenter.
                        String name = intentionNameText.getText().toString();

                        presenter.saveClicked(name);
                    }
                });
            }
        });

        TextView title = new TextView(getContext());

        if (toEditQuestion != null) {
            title.setText(getString(R.string.edit_intentions_dialog_title));
        } else {
            title.setText(getString(R.string.add_intentions_dialog_title));
        }

        // Padding is in pixels and setTextSize(float) uses scaled pixels, so 20 here means 20sp.
        title.setPadding(19, 15, 15, 15);
        title.setTextSize(20);
        title.setTextColor(Color.DKGRAY);
        dialog.setCustomTitle(title);

        // Must come before the prefill below, which writes to the bound field.
        ButterKnife.bind(this, dialogLayout);

        if (toEditQuestion != null) {
            intentionNameText.setText(toEditQuestion.getName());
        }

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    @Override
    public void showRequiredName() {
        String required = getString(R.string.required);
        intentionNameText.setError(required);
    }

    @Override
    public void hideRequired() {
        intentionNameText.setError(null);
    }

    @Override
    public void dismissDialogAndRefreshParent() {
        getDialog().dismiss();

        // In edit mode triggerRefresh runs before refreshView; after an add, only refreshView is
        // called.
        ProtocolFragmentPresenter protocolFragmentPresenter = JournalFragmentPresenter.getInstance().getProtocolFragmentPresenter();
        if (toEditQuestion != null) {
            protocolFragmentPresenter.triggerRefresh();
        }
        protocolFragmentPresenter.refreshView();
    }

    @Override
    public void setFromSettings(boolean fromSettings, Question toEditQuestion) {
        this.fromSettings = fromSettings;
        // Only stored here: it takes effect when onCreateDialog next builds the dialog, so calling
        // it after the dialog is shown changes neither the title nor the prefilled name.
        this.toEditQuestion = toEditQuestion;
    }

    @Override
    public boolean isFromSettings() {
        return fromSettings;
    }

    @Override
    public void refreshSettings() {
        Intent preferenceActivity = new Intent().setClass(getContext(), IntentionsPreferenceActivity.class);
        // With CLEAR_TOP, if IntentionsPreferenceActivity is already in the task, the activities
        // above it are removed instead of a second copy being stacked.
        preferenceActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(preferenceActivity);
    }

    @Override
    public Question getToEditQuestion() {
        return toEditQuestion;
    }

    @Override
    public void showQuestionAlreadyExists() {
        // The toasts for an existing or re-shown intention stay longer than the added and edited
        // confirmations.
        Toast.makeText(getContext(), getString(R.string.intention_already_exists), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showQuestionWasHidden() {
        Toast.makeText(getContext(), getString(R.string.intention_made_visible), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showQuestionAdded() {
        Toast.makeText(getContext(), getString(R.string.intention_added), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQuestionEdited() {
        Toast.makeText(getContext(), getString(R.string.intention_edited), Toast.LENGTH_SHORT).show();
    }
}
