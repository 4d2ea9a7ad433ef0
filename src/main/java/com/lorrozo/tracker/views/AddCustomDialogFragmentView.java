/*
 * Declares the choices an add-menu dialog offers: add a custom question, medication or timestamped
 * note, upgrade prompts for questions and notes, and selection by index.
 */
package com.lorrozo.tracker.views;

public interface AddCustomDialogFragmentView {
    void showAddCustomQuestionDialog();
    void showUpgradeCustomQuestion();

    void showAddMedicationDialog();

    void showAddTimestampedNoteDialog();
    void showUpgradeTimestampedNotes();
    void clickOption(int mSelectedIndex);
}
