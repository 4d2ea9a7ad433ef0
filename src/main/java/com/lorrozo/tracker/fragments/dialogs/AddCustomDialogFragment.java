/*
 * Shows a list dialog offering three kinds of item to add. Each tap goes to a presenter, which
 * calls back into this fragment's view methods to open the matching follow-up dialog or an upgrade
 * prompt. The presenter is created in onCreateDialog, so view callbacks rely on the dialog having
 * been built.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.AddCustomDialogFragmentPresenter;
import com.lorrozo.tracker.services.AddCustomDialogFragmentService;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.views.AddCustomDialogFragmentView;
import com.lorrozo.tracker.views.MainView;

public class AddCustomDialogFragment extends DialogFragment implements AddCustomDialogFragmentView {
    AddCustomDialogFragmentPresenter presenter;

    private String[] getMenuOptions() {
        // Array order sets the index: 0 is custom question, 1 is timestamped note and 2 is
        // medication, matching the cases in clickOption.
        return new String[]{getString(R.string.add_custom_question), getString(R.string.add_timestamped_note),
                            getString(R.string.add_medication)};
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new presenter and service are built each time the dialog is created.
        presenter = new AddCustomDialogFragmentPresenter(this,
                                                         new AddCustomDialogFragmentService(getContext()));

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int id) {
                                           // Cancels through the fragment's own dialog, which is
                                           // the same dialog passed in.
                                           AddCustomDialogFragment.this.getDialog().cancel();
                                       }
                                   }
                                  )
                .setItems(getMenuOptions(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The raw list position goes to the presenter, not straight to
                        // clickOption.
                        presenter.optionClicked(which);
                    }
                })
                .create();
        // The custom title has 19px left padding and 15px elsewhere, with text at 20sp in dark
        // gray.
        TextView tv = new TextView(getContext());
        tv.setText(getString(R.string.add_custom_dialog_title));
        int padding = 15;
        tv.setPadding(padding + 4, padding, padding, padding);
        tv.setTextSize(20);
        tv.setTextColor(Color.DKGRAY);
        dialog.setCustomTitle(tv);
        return dialog;
    }

    @Override
    public void clickOption(int which) {
        // An index outside 0 to 2 matches no case and does nothing.
        switch (which) {
            case 0:
                presenter.customQuestionClicked();
                break;
            case 1:
                presenter.timestampedNoteClicked();
                break;
            case 2:
                presenter.addMedicationClicked();
                break;
        }
    }

    @Override
    public void showAddCustomQuestionDialog() {
        // Each show call wraps this fragment's own fragment manager in a new FragmentUtil.
        new FragmentUtil(getFragmentManager()).showAddCustomQuestionDialogFragment();
    }

    @Override
    public void showAddTimestampedNoteDialog() {
        new FragmentUtil(getFragmentManager()).showAddTimestampedNoteDialogFragment();
    }

    @Override
    public void showAddMedicationDialog() {
        new FragmentUtil(getFragmentManager()).showAddMedicationDialogFragment();
    }


    @Override
    public void showUpgradeCustomQuestion() {
        showUpgradeDialog(getString(R.string.upgrade_feature_custom_questions));
    }

    @Override
    public void showUpgradeTimestampedNotes() {
        showUpgradeDialog(getString(R.string.upgrade_feature_timestamped_notes));
    }

    /**
     * Requires the host activity to implement MainView; any other host throws ClassCastException.
     */
    public void showUpgradeDialog(String reason) {
        ((MainView) getActivity()).showUpgradeDialog(reason);
    }
}
