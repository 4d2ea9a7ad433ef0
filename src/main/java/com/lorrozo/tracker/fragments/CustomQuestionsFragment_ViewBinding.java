/*
 * Connects CustomQuestionsFragment to its inflated layout by filling the container field and
 * wiring the add button to addCustomQuestionButtonClicked; unbind reverses both.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class CustomQuestionsFragment_ViewBinding implements Unbinder {
  private CustomQuestionsFragment target;

  private View addCustomQuestionInlineView;

  public CustomQuestionsFragment_ViewBinding(final CustomQuestionsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the layout lacks the view, naming
    // the field in the message.
    target.mCustomQuestionsContainer =
        Utils.findRequiredViewAsType(source, R.id.custom_questions_container, "field 'mCustomQuestionsContainer'", LinearLayout.class);
    addCustomQuestionInlineView = Utils.findRequiredView(source, R.id.add_custom_question_inline, "method 'addCustomQuestionButtonClicked'");
    // DebouncingOnClickListener drops further clicks arriving in quick succession, so a double tap
    // reaches the fragment once.
    addCustomQuestionInlineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCustomQuestionButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomQuestionsFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomQuestionsContainer = null;

    addCustomQuestionInlineView.setOnClickListener(null);
    addCustomQuestionInlineView = null;
  }
}
