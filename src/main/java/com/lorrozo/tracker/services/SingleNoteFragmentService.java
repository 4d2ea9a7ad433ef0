package com.lorrozo.tracker.services;

/**
 * The single note row reads everything from its arguments, so there is nothing to look up.
 */
public class SingleNoteFragmentService {
}
