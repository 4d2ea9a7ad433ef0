/*
 * Single daily note view: it shows the note text and opens an edit dialog seeded with that text.
 */
package com.lorrozo.tracker.views;

public interface TodaysNoteFragmentView extends NoteView {
    void updateNoteDisplay(String noteString);

    void showEditNoteDialog(String noteString);
}
