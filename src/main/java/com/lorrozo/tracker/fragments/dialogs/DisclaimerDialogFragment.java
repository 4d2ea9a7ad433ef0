/*
 * Shows the disclaimer layout in a full-screen dialog, in one of two forms chosen by the boolean
 * argument "from_settings". When opened from settings it offers only Close; otherwise it offers
 * Accept and Decline, and Decline ends the process. Close and Accept both record EULA acceptance
 * through PreferencesUtil before closing the dialog.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

public class DisclaimerDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // With no arguments or no such key, this stays false; for example, a fragment created without
    // setArguments gets the Accept/Decline form.
    boolean fromSettings = false;
    final Bundle bundle = getArguments();
    if (bundle != null) {
      fromSettings = bundle.getBoolean("from_settings", false);
    }

    // Inflated with a null parent because AlertDialog supplies its own container through setView.
    final View dialogView = LayoutInflater.from(getContext())
        .inflate(R.layout._dialog_disclaimer, null);

    final AlertDialog disclaimerDialog;
    if (fromSettings) {
      disclaimerDialog =
          new AlertDialog.Builder(getActivity())
              .setIcon(PreferencesUtil.getIconImage(getContext()))
              .setTitle(getString(R.string.intro_title))
              .setView(dialogView)
              .setCancelable(false)
              .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                  PreferencesUtil.acceptEula(getContext());
                  dialogInterface.cancel();
                }
              })
              .create();
    }
    else {
      // The first-run form uses the launcher icon and, together with setCancelable(false) below,
      // can be left only through Accept or Decline.
      disclaimerDialog =
          new AlertDialog.Builder(getActivity())
              .setIcon(R.mipmap.ic_launcher)
              .setTitle(getString(R.string.intro_title))
              .setView(dialogView)
              .setCancelable(false)
              .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                  PreferencesUtil.acceptEula(getContext());
                  dialogInterface.cancel();
                }
              })
              .setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                  // Declining ends the whole process with status 1, so no acceptance is stored.
                  System.exit(1);
                }
              })
              .create();
      setCancelable(false);
    }

    // Copies the window's current attributes and overrides only width and height, so the dialog
    // fills the screen.
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(disclaimerDialog.getWindow().getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;

    disclaimerDialog.show();
    // Applied after show so the full-screen size is set on the window that is now displayed.
    disclaimerDialog.getWindow().setAttributes(params);

    return disclaimerDialog;
  }
}
