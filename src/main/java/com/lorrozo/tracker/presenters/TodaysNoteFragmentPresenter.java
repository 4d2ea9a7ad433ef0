/*
 * Shows and edits the single note stored for today. refreshView pushes the service's note to the
 * view, and the edit button opens a dialog prefilled with that note. textRecorded saves the dialog
 * text and redisplays it. The constructor registers with the journal presenter and refreshes at
 * once.
 */
package com.lorrozo.tracker.presenters;

import android.widget.EditText;

import com.lorrozo.tracker.services.TodaysNoteFragmentService;
import com.lorrozo.tracker.views.TodaysNoteFragmentView;

import java.util.Date;

public class TodaysNoteFragmentPresenter implements RefreshablePresenter, SetsNote {

    private TodaysNoteFragmentView view;
    private TodaysNoteFragmentService service;

    public TodaysNoteFragmentPresenter(TodaysNoteFragmentView view,
                                       TodaysNoteFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    @Override
    public void textRecorded(EditText editText, Date timestamp, String noteId) {
        if (editText != null && editText.getText() != null) {
            service.saveTodaysNote(editText.getText().toString());
            refreshView();
        }
    }

    public void editNoteButtonClicked() {
        String notes = service.getTodaysNote();
        view.showEditNoteDialog(notes);
    }

    @Override
    public void refreshView() {
        String notes = service.getTodaysNote();
        view.updateNoteDisplay(notes);
    }

}
