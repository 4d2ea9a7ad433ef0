package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

/**
 * Help text for the main screen shown, given as its pager index in "screen_id".
 */
public class InformationDialogFragment extends DialogFragment {

  /**
   * In pager order; a lifetime patron has no support tab, so resources follow the graph.
   */
  private static final int[] SCREEN_INFORMATION = {R.string.information_journal,
      R.string.information_calendar, R.string.information_graph, R.string.information_support,
      R.string.information_resources};

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    int screen = getArguments().getInt("screen_id");
    if (screen >= 3 && PreferencesUtil.isLifetimePatron(getContext())) {
      screen++;
    }

    return new AlertDialog.Builder(getActivity())
        .setIcon(PreferencesUtil.getIconImage(getContext()))
        .setTitle(R.string.information_title)
        .setMessage(SCREEN_INFORMATION[screen])
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            dialogInterface.cancel();
          }
        })
        .create();
  }
}
