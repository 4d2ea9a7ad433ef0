package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.fragments.SetsNoteFragment;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.SetsNote;

import java.text.ParseException;
import java.util.Date;

/**
 * Edits a note. The tag says which: "edit_note" is the day's note, "add_timestamped_note" and
 * "edit_timestamped_note" a timestamped one, whose time ("date") is the title.
 */
public class EditNoteDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Bundle args = getArguments();
    final EditText editText = new EditText(getContext());
    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    editText.setText(args.getString("note"));

    final String date = args.getString("date");
    return new AlertDialog.Builder(getActivity())
        .setTitle(date != null ? date : getString(R.string.edit_note_title))
        .setView(editText)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
          }
        })
        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            String noteId = args.getString("note_id");
            try {
              // A new timestamped note is stamped now.
              getPresenter().textRecorded(editText, noteId == null ? new Date() : null, noteId);
            } catch (ParseException e) {
              Log.e("MICROTRACKER", "Parse exception in EditNoteDialogFragment", e);
            }
          }
        })
        .create();
  }

  /**
   * The presenter of the note's own fragment, or the journal's for this kind of note.
   */
  private SetsNote getPresenter() {
    if (getParentFragment() instanceof SetsNoteFragment) {
      return ((SetsNoteFragment) getParentFragment()).getPresenter();
    }
    if ("edit_note".equals(getTag())) {
      return JournalFragmentPresenter.getInstance().getTodaysNoteFragmentPresenter();
    }
    return JournalFragmentPresenter.getInstance().getTimestampedNotesFragmentPresenter();
  }
}
