/*
 * Connects MedicationsFragment's row container and its two inline buttons to the inflated layout.
 * The constructor finds each required view by id and fails at once if one is missing. It installs
 * debouncing listeners that pass the clicked view to the add and edit handlers. unbind clears the
 * container field and both listeners, and throws if it is called a second time.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class MedicationsFragment_ViewBinding implements Unbinder {
  private MedicationsFragment target;

  /**
   * The clicked views are kept so unbind can detach exactly the listeners installed here.
   */
  private View viewAddMedication;

  private View viewEditMedication;

  public MedicationsFragment_ViewBinding(final MedicationsFragment target, View source) {
    this.target = target;

    View view;
    target.mMedicationsContainer = Utils.findRequiredViewAsType(source, R.id.medications_container, "field 'mMedicationsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_medication_inline, "method 'addMedicationButtonClicked'");
    viewAddMedication = view;
    // A debouncing listener drops further clicks until the current one has been handled, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addMedicationButtonClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_medication_inline, "method 'editMedicationButtonClicked'");
    viewEditMedication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.editMedicationButtonClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MedicationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMedicationsContainer = null;

    viewAddMedication.setOnClickListener(null);
    viewAddMedication = null;
    viewEditMedication.setOnClickListener(null);
    viewEditMedication = null;
  }
}
