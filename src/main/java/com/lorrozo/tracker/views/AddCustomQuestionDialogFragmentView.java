/*
 * Contract for a dialog that creates or edits a custom question: it holds the question being
 * edited and whether settings opened it, flags a missing name or type, and reports duplicate,
 * hidden, added or edited outcomes.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Question;

public interface AddCustomQuestionDialogFragmentView {
   Question getToEditQuestion();

   boolean isFromSettings();

   void setFromSettings(boolean fromSettings, Question toEditQuestion);

   void showRequiredName();

   void showRequiredType();

   void hideRequired();

   void showQuestionAlreadyExists();

   void showQuestionWasHidden();

   void showQuestionAdded();

   void showQuestionEdited();

   void refreshSettings();

   void dismissDialogAndRefreshParent();
}
