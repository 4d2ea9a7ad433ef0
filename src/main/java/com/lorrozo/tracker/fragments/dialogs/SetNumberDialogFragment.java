package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.fragments.NumberFragment;

/**
 * Edits a number answer: "number" (0 for none) and "title" (null for the weight). Text that is
 * not a number is refused; empty text clears the answer.
 */
public class SetNumberDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final EditText editText = new EditText(getContext());
    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    double number = getArguments().getDouble("number");
    if (number != 0) {
      editText.setText(String.valueOf(number));
    }

    String title = getArguments().getString("title");
    return new AlertDialog.Builder(getActivity())
        .setTitle(title != null ? title : getString(R.string.weight_title))
        .setView(editText)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
          }
        })
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            String text = editText.getText().toString().trim();
            try {
              if (!text.isEmpty()) {
                Double.parseDouble(text);
              }
            } catch (NumberFormatException e) {
              Toast.makeText(getContext(), R.string.invalid_number, Toast.LENGTH_LONG).show();
              return;
            }
            ((NumberFragment) getParentFragment()).presenter.numberRecorded(editText);
          }
        })
        .create();
  }
}
