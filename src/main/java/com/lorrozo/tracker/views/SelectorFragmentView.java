/*
 * Combines the selector, custom-question and label contracts and declares no members of its own.
 */
package com.lorrozo.tracker.views;

public interface SelectorFragmentView extends HasSelectorView, HasCustomQuestionView, HasLabelView {
}
