/*
 * Adds a numeric display, edit-button styling and a set-number dialog, seeded with the current
 * value and label, to the question and label contracts.
 */
package com.lorrozo.tracker.views;

public interface NumberFragmentView extends HasCustomQuestionView, HasLabelView {
    void updateNumberDisplay(String numberString);

    void updateEditButtonBackground(boolean isContrast);

    void showSetNumberDialog(Double currentNumber, String label);

    void setVisibleOrHidden();
}
