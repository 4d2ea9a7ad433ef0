/*
 * Gives note views access to a SetsNote presenter through getPresenter.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.presenters.SetsNote;

public interface NoteView {
    SetsNote getPresenter();
}
