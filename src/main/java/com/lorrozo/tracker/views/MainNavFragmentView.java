/*
 * Navigation contract that switches between the journal, graph and upgrade screens and reports the
 * active screen id and its presenter.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.presenters.MainNavFragmentPresenter;

public interface MainNavFragmentView {
    void displayJournalScreen();

    void displayGraphScreen();

    void displayUpgradeScreen();

    MainNavFragmentPresenter getPresenter();

    int getActiveScreenId();
}
