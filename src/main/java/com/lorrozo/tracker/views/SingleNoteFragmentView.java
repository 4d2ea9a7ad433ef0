/*
 * View contract for one saved note: it shows the note's date and text, opens an edit dialog, and
 * exposes the note id, date and text.
 */
package com.lorrozo.tracker.views;

public interface SingleNoteFragmentView {
    void setDisplays(String dateString, String noteString);

    void showEditNoteDialog(String noteId, String dateTimeNow, String message);

    String getNoteId();

    String getDate();

    String getNote();
}
