/*
 * Keeps the custom questions list in step with stored data. On construction it registers with the
 * shared JournalFragmentPresenter instance and fills the view right away, so the view and service
 * must be usable when it is created. refreshView shows either the empty state or the visible
 * questions. The add button opens the add dialog only for patrons.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.CustomQuestionsFragmentService;
import com.lorrozo.tracker.views.CustomQuestionsFragmentView;

import java.util.List;

public class CustomQuestionsFragmentPresenter implements RefreshablePresenter {

    private CustomQuestionsFragmentView view;
    private CustomQuestionsFragmentService service;

    public CustomQuestionsFragmentPresenter(CustomQuestionsFragmentView view, CustomQuestionsFragmentService service) {
        this.view = view;
        this.service = service;

        //register for refreshes
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);

        refreshView();
    }

    public void addCustomQuestionButtonClicked() {
        if (service.isPatron()) {
            view.showAddCustomQuestionDialog();
        }
        else {
            view.showUpgradeCustomQuestion();
        }
    }

    @Override
    public void refreshView() {
        List<Question> questions = service.getVisibleCustomQuestions();
        if (questions.isEmpty()) {
            view.showNoCustomQuestions();
        }
        else {
            view.showCustomQuestions(questions);
        }
    }

    /**
     * Asks the view to start a refresh instead of reloading the list directly.
     */
    public void triggerRefresh() {
        view.triggerRefreshCustomQuestions();
    }

}
