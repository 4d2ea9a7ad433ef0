/*
 * Dialog contract for creating or editing an intention held as a Question: it keeps the edited
 * item and settings flag, flags a missing name, and reports duplicate, hidden, added or edited
 * outcomes.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Question;

public interface AddIntentionDialogFragmentView {
   Question getToEditQuestion();

   boolean isFromSettings();

   void setFromSettings(boolean fromSettings, Question toEditQuestion);

   void showRequiredName();

   void hideRequired();

   void showQuestionAlreadyExists();

   void showQuestionWasHidden();

   void showQuestionAdded();

   void showQuestionEdited();

   void refreshSettings();

   void dismissDialogAndRefreshParent();
}
