/*
 * Shows a notice about data import that cannot be cancelled. Its only button, OK, records EULA
 * acceptance through PreferencesUtil and closes the dialog.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

public class DataImportDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // The builder's setCancelable(false) blocks the back key and outside taps on the dialog
    // itself.
    final AlertDialog importDialog = new AlertDialog.Builder(getActivity())
        .setIcon(PreferencesUtil.getIconImage(getContext()))
        .setTitle(getString(R.string.data_import_title))
        .setMessage(getString(R.string.data_import_text))
        .setCancelable(false)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            // OK is the only way to close this dialog, so this is the one place acceptance is
            // recorded.
            PreferencesUtil.acceptEula(getContext());
            dialogInterface.cancel();
          }
        })
        .create();

    // The dialog is shown here, inside onCreateDialog, before it is returned to the fragment.
    importDialog.show();
    // DialogFragment applies its own cancelable flag to the dialog, overriding the builder's.
    setCancelable(false);

    return importDialog;
  }
}
