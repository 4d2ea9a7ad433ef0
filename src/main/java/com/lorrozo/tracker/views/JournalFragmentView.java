/*
 * Journal screen contract: it builds subviews from the custom questions, activates the journal or
 * the graph, and shows a date label with a next-date button that can be toggled.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Question;

import java.util.List;

public interface JournalFragmentView {
    void initSubviews(List<Question> customQuestions);

    void activate();

    void activateGraph();

    void setDateIndicatorText(String dateString);

    void disableNextDateButton();

    void enableNextDateButton();
}
