package com.lorrozo.tracker.presenters;

/**
 * Every implementation shown here registers itself with JournalFragmentPresenter in its
 * constructor.
 */
public interface RefreshablePresenter {

    /**
     * Called when shared journal state changes, so the control can redraw itself from the
     * current data.
     */
    public void refreshView();
}
