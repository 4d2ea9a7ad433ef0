/*
 * Binds the question dialog's views by id into the fragment's fields. It also wires the three type
 * radio buttons to choiceClicked through debouncing click listeners, and unbind reverses both. The
 * radio views are kept in fields only so unbind can remove their listeners. A binding can be
 * unbound once; a second call finds the target cleared and throws.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class AddCustomQuestionDialogFragment_ViewBinding implements Unbinder {
  private AddCustomQuestionDialogFragment target;

  private View scaleChoiceView;
  private View yesNoChoiceView;
  private View numericalChoiceView;

  public AddCustomQuestionDialogFragment_ViewBinding(
          final AddCustomQuestionDialogFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, and method where one exists, for the error raised if
    // the view is missing or of the wrong type.
    target.questionNameText = Utils
            .findRequiredViewAsType(source, R.id.add_question_name, "field 'questionNameText'", EditText.class);
    view = Utils
            .findRequiredView(source, R.id.add_question_scale_choice, "field 'questionScaleChoice' and method 'choiceClicked'");
    target.questionScaleChoice = Utils
            .castView(view, R.id.add_question_scale_choice, "field 'questionScaleChoice'", RadioButton.class);
    scaleChoiceView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceClicked();
      }
    });
    view = Utils
            .findRequiredView(source, R.id.add_question_yes_no_choice, "field 'questionYesNoChoice' and method 'choiceClicked'");
    target.questionYesNoChoice = Utils
            .castView(view, R.id.add_question_yes_no_choice, "field 'questionYesNoChoice'", RadioButton.class);
    yesNoChoiceView = view;
    // Same wiring as the scale choice: the stored view lets unbind detach this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceClicked();
      }
    });
    view = Utils
            .findRequiredView(source, R.id.add_question_numerical_choice, "field 'questionNumericalChoice' and method 'choiceClicked'");
    target.questionNumericalChoice = Utils
            .castView(view, R.id.add_question_numerical_choice, "field 'questionNumericalChoice'", RadioButton.class);
    numericalChoiceView = view;
    // The third radio also calls choiceClicked, so every type choice clears the errors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceClicked();
      }
    });
    target.questionChoice = Utils
            .findRequiredViewAsType(source, R.id.add_question_choice, "field 'questionChoice'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    AddCustomQuestionDialogFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before anything else, so even a partly failed unbind cannot run twice.
    this.target = null;

    target.questionNameText = null;
    target.questionScaleChoice = null;
    target.questionYesNoChoice = null;
    target.questionNumericalChoice = null;
    target.questionChoice = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    scaleChoiceView.setOnClickListener(null);
    scaleChoiceView = null;
    yesNoChoiceView.setOnClickListener(null);
    yesNoChoiceView = null;
    numericalChoiceView.setOnClickListener(null);
    numericalChoiceView = null;
  }
}
