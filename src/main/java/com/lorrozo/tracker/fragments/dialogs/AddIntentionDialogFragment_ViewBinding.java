/*
 * Binds the name EditText of an AddIntentionDialogFragment to its view in the inflated layout and
 * clears the field again on unbind.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class AddIntentionDialogFragment_ViewBinding implements Unbinder {
  private AddIntentionDialogFragment target;

  @UiThread
  public AddIntentionDialogFragment_ViewBinding(AddIntentionDialogFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not an EditText.
    target.intentionNameText = Utils.findRequiredViewAsType(source, R.id.add_intention_name, "field 'intentionNameText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddIntentionDialogFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intentionNameText = null;
  }
}
