/*
 * Forwards navigation requests to the view, which switches to either the upgrade screen or the
 * journal screen.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.services.MainNavFragmentService;
import com.lorrozo.tracker.views.MainNavFragmentView;

public class MainNavFragmentPresenter {
    private MainNavFragmentView view;
    private MainNavFragmentService service;

    public MainNavFragmentPresenter(MainNavFragmentView view, MainNavFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void displayUpgradeScreen() {
        view.displayUpgradeScreen();
    }

    public void displayJournalScreen() {
        view.displayJournalScreen();
    }
}
