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
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.services.JournalFragmentService;

import io.realm.Realm;

/**
 * Edits the dose of a medication taken on the journal's day, through the caller's Realm.
 */
public class EditDoseDialogFragment extends DialogFragment {

  private final Realm realm;
  private Medication medication;

  public EditDoseDialogFragment(Realm realm) {
    this.realm = realm;
  }

  public void setMedication(Medication medication) {
    this.medication = medication;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Entry entry = JournalFragmentService.getCurrentEntry(realm);
    final EntryMedication taken = entry.getMedicationEntryForId(realm, medication.realmGet$id());
    Double dose = taken != null && taken.realmGet$dosetook() != null ? taken.realmGet$dosetook() : medication.getDose();

    final EditText editText = new EditText(getContext());
    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    if (dose != null) {
      editText.setText(String.valueOf(dose));
    }

    return new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.edit_dose_title, medication.getName()))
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
            Double doseTook;
            try {
              String text = editText.getText().toString().trim();
              doseTook = text.isEmpty() ? null : Double.valueOf(text);
            } catch (NumberFormatException e) {
              Toast.makeText(getContext(), R.string.invalid_number, Toast.LENGTH_LONG).show();
              return;
            }
            realm.beginTransaction();
            EntryMedication entryMedication = taken;
            if (entryMedication == null) {
              entryMedication = new EntryMedication();
              entryMedication.realmSet$entry(entry);
              entryMedication.realmSet$medication(medication);
              entry.realmGet$entryMedications().add(entryMedication);
            }
            entryMedication.realmSet$dosetook(doseTook);
            realm.insertOrUpdate(entry);
            realm.commitTransaction();
            JournalFragmentPresenter.getInstance().refreshControls();
          }
        })
        .create();
  }
}
