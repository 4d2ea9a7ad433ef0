/*
 * Note view for timestamped notes: it shows a sorted list with a visible count, expands or
 * collapses it, and toggles the add warning, the upgrade prompt and the add dialog.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.TimestampedNote;

import java.util.List;

public interface TimestampedNotesFragmentView extends NoteView {
    void updateNotesDisplay(List<TimestampedNote> sorted, Integer visible);

    void expandNotes(List<TimestampedNote> sorted);

    void collapseNotes(List<TimestampedNote> sorted);

    void showAddTimestampedNoteWarning();

    void hideAddTimestampedNoteWarning();

    void showUpgradeTimestampedNote();

    void showAddTimestampedNoteDialog();
}
