/*
 * Asks for confirmation and, on Delete, removes the given protocol in a Realm transaction, then
 * brings ProtocolsPreferenceActivity forward. setProtocol has to be called before the user
 * confirms; with nothing set, Delete only closes the dialog. The Realm opened in onCreateDialog is
 * closed in onDestroyView.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.preferences.ProtocolsPreferenceActivity;
import com.lorrozo.tracker.realm.models.Protocol;

import io.realm.Realm;

public class ConfirmDeleteProtocolDialogFragment extends DialogFragment {

  private Protocol toDeleteProtocol;
  private Realm realm;

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Requests that the soft keyboard be shown when the dialog's window appears.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // Held until onDestroyView; the delete transaction below runs on this instance.
    realm = Realm.getDefaultInstance();

    return new AlertDialog.Builder(getActivity())
        .setMessage(R.string.confirm_delete_protocol)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
          }
        })
        .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            if (toDeleteProtocol != null) {
              // Only the protocol itself is deleted here; unlike the other delete dialogs, no
              // related entry records are removed first.
              realm.beginTransaction();
              // delete protocol
              toDeleteProtocol.deleteFromRealm();
              realm.commitTransaction();

              // open preferences activity
              final Intent intent =
                  new Intent().setClass(getContext(), ProtocolsPreferenceActivity.class);
              // CLEAR_TOP finishes any activities above an existing ProtocolsPreferenceActivity in
              // the task and brings it to the front.
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

              getContext().startActivity(intent);
            }
          }
        })
        .create();
  }

  /**
   * Must be called before Delete is tapped; a null value makes Delete do nothing.
   */
  public void setProtocol(final Protocol protocol) {
    toDeleteProtocol = protocol;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Balances the getDefaultInstance call made in onCreateDialog.
    realm.close();
  }
}
