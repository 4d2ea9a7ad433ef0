/*
 * Shows one saved note with its date and opens that note's edit dialog.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.services.SingleNoteFragmentService;
import com.lorrozo.tracker.views.SingleNoteFragmentView;

public class SingleNoteFragmentPresenter implements RefreshablePresenter {
    private SingleNoteFragmentView view;
    private SingleNoteFragmentService service;
    private String date;
    private String note;

    public SingleNoteFragmentPresenter(SingleNoteFragmentView view,
                                       SingleNoteFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);

        // Date and note are read only once, here. refreshView redraws these cached values without
        // rereading the view, while editNoteClicked reads fresh ones.
        this.date = view.getDate();
        this.note = view.getNote();
        refreshView();
    }

    @Override
    public void refreshView() {
        view.setDisplays(date, note);
    }

    public void editNoteClicked() {
        view.showEditNoteDialog(view.getNoteId(), view.getNote(), view.getDate());
    }
}
