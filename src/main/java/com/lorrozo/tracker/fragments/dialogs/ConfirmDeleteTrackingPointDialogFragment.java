/*
 * Asks for confirmation and, on Delete, removes the given tracking-point question and its related
 * entry questions in one Realm transaction, then brings TrackingPointsPreferenceActivity forward.
 * setTrackingPoint has to be called before the user confirms; with nothing set, Delete only closes
 * the dialog. The Realm opened in onCreateDialog is closed in onDestroyView.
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
import com.lorrozo.tracker.preferences.TrackingPointsPreferenceActivity;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

public class ConfirmDeleteTrackingPointDialogFragment extends DialogFragment {

  private Question toDeleteTrackingPoint;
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
        .setMessage(R.string.confirm_delete_tracking_point)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
          }
        })
        .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            if (toDeleteTrackingPoint != null) {
              // Entry questions go first, while the tracking point is still valid, because after
              // deleteFromRealm its fields can no longer be read; both deletions commit together.
              realm.beginTransaction();
              // delete related entry questions
              toDeleteTrackingPoint.deleteEntryQuestions();
              // delete tracking point
              toDeleteTrackingPoint.deleteFromRealm();
              realm.commitTransaction();

              // open preferences activity
              final Intent intent =
                  new Intent().setClass(getContext(), TrackingPointsPreferenceActivity.class);
              // CLEAR_TOP finishes any activities above an existing
              // TrackingPointsPreferenceActivity in the task and brings it to the front.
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
  public void setTrackingPoint(final Question trackingPoint) {
    toDeleteTrackingPoint = trackingPoint;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Balances the getDefaultInstance call made in onCreateDialog.
    realm.close();
  }
}
