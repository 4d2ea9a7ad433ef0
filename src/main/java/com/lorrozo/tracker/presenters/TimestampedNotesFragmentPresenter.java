/*
 * Drives the list of today's timestamped notes. It gates the add button on patron status, saves
 * new or edited notes, and switches the list between expanded and collapsed. The expanded field is
 * the shared state: refreshView(boolean) sets it, the no-argument refreshView reuses it, and
 * readMoreClicked flips it. A plain refresh therefore keeps whatever state the user left.
 */
package com.lorrozo.tracker.presenters;

import android.util.Log;
import android.widget.EditText;

import com.lorrozo.tracker.realm.models.TimestampedNote;
import com.lorrozo.tracker.services.TimestampedNotesFragmentService;
import com.lorrozo.tracker.views.TimestampedNotesFragmentView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class TimestampedNotesFragmentPresenter implements RefreshablePresenter, SetsNote {

    private TimestampedNotesFragmentView view;
    private TimestampedNotesFragmentService service;
    /**
     * Package-private; records whether the view last showed the notes expanded.
     */
    boolean expanded = false;

    public TimestampedNotesFragmentPresenter(TimestampedNotesFragmentView view,
                                             TimestampedNotesFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void addTimestampedNoteButtonClicked() {
        if (service.isPatron()) {
            view.showAddTimestampedNoteDialog();
        } else {
            view.showUpgradeTimestampedNote();
        }
    }

    @Override
    public void textRecorded(EditText editText, Date timestamp, String noteId)
            throws ParseException {
        if (editText != null && editText.getText() != null) {
            // A noteId means an existing note is being edited, and the refresh keeps the current
            // expand state.
            if (noteId != null) {
                service.updateTimestampedNote(editText.getText().toString(), noteId);
                refreshView();
            } else {
                // A new note with no timestamp is dropped without saving.
                if (timestamp != null) {
                    service.saveTimestampedNote(editText.getText().toString(), timestamp);
                    // Forces the list open so the note just added is visible.
                    refreshView(true);
                }
            }
        }
    }

    public void refreshView(boolean expand) throws ParseException {
        // The warning is toggled on every refresh so it follows the service's current answer.
        if (service.futureDatesAvailable()) {
            view.showAddTimestampedNoteWarning();
        } else {
            view.hideAddTimestampedNoteWarning();
        }
        List<TimestampedNote> todayTimestampedNote = service.getTodaysNotes();
        if (expand) {
            view.expandNotes(todayTimestampedNote);
            expanded = true;
        } else {
            view.collapseNotes(todayTimestampedNote);
            expanded = false;
        }
    }

    @Override
    public void refreshView() {
        try {
            // This override declares no checked exceptions, so the ParseException is caught and
            // logged here instead of propagating.
            refreshView(expanded);
        } catch (ParseException e) {
            Log.e("MICROTRACKER", "Parse exception in TimestampedNotesFragmentPresenter.refreshView",
                    e);
        }
    }

    public boolean getVisible() {
        return true;
    }

    public void readMoreClicked() {
        List<TimestampedNote> todayTimestampedNote = service.getTodaysNotes();
        if (this.expanded) {
            view.collapseNotes(todayTimestampedNote);
        } else {
            view.expandNotes(todayTimestampedNote);
        }
        // The flip comes after the view call, so the branch above reads the old state.
        this.expanded = !this.expanded;
    }
}
