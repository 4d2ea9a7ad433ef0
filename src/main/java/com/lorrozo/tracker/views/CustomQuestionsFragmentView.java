/*
 * List view contract for custom questions: a refresh trigger, an empty state, the populated list,
 * and the add and upgrade prompts.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Question;

import java.util.List;

public interface CustomQuestionsFragmentView {
   void triggerRefreshCustomQuestions();

   void showNoCustomQuestions();

   void showCustomQuestions(List<Question> customQuestions);

   void showAddCustomQuestionDialog();
   void showUpgradeCustomQuestion();
}
