package com.lorrozo.tracker.fragments;

import androidx.fragment.app.Fragment;

import com.lorrozo.tracker.presenters.SetsNote;

/**
 * SetsNoteFragment
 *
 * Base class for fragments that expose a SetsNote presenter
 */
public abstract class SetsNoteFragment extends Fragment {

    /**
     * Lets callers reach the SetsNote presenter without knowing the concrete fragment.
     */
    public abstract SetsNote getPresenter();
}
