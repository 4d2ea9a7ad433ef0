package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Reminder;

/**
 * Picks a reminder's time and description. OK hands the new reminder, or the edited one with its
 * UUID kept, to the host activity.
 */
public class TimePickerDescriptionDialogFragment extends DialogFragment {

  public static TimePickerDescriptionDialogFragment newInstance(Reminder reminder) {
    TimePickerDescriptionDialogFragment fragment = new TimePickerDescriptionDialogFragment();
    Bundle args = new Bundle();
    args.putString("reminder", reminder == null ? null : reminder.toJSON());
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    String json = getArguments().getString("reminder");
    final Reminder reminder = json == null ? new Reminder() : Reminder.fromJSON(json);

    final TimePicker timePicker = new TimePicker(getContext());
    timePicker.setHour(reminder.getHour());
    timePicker.setMinute(reminder.getMinute());
    final EditText description = new EditText(getContext());
    description.setHint(R.string.reminder_description_hint);
    description.setText(reminder.getDescription());
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(timePicker);
    layout.addView(description);

    return new AlertDialog.Builder(getActivity())
        .setView(layout)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
          }
        })
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            reminder.setTime(timePicker.getHour(), timePicker.getMinute());
            reminder.setDescription(description.getText().toString());
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(reminder);
          }
        })
        .create();
  }

  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Reminder reminder);
  }
}
