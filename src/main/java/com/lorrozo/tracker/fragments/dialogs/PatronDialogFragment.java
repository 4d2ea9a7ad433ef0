package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.MainView;

/**
 * Invites the user to become a patron; the positive button opens the support screen.
 */
public class PatronDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setIcon(PreferencesUtil.getIconImage(getContext()))
        .setTitle(R.string.patron_dialog_title)
        .setMessage(R.string.patron_dialog_message)
        .setPositiveButton(R.string.patron_dialog_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            ((MainView) getActivity()).showUpgradeScreen();
          }
        })
        .setNegativeButton(R.string.upgrade_dialog_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            dialogInterface.cancel();
          }
        })
        .create();
  }
}
