package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

/**
 * A one-time notice about the medications, closed with OK.
 */
public class MedicationFixDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setIcon(PreferencesUtil.getIconImage(getContext()))
        .setTitle(R.string.medication_fix_title)
        .setMessage(R.string.medication_fix_text)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            dialogInterface.cancel();
          }
        })
        .create();
  }
}
