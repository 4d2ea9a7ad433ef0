/*
 * Lets a view expose the id of the custom question it shows, along with its fragment tag.
 */
package com.lorrozo.tracker.views;

public interface HasCustomQuestionView {

    String getCustomQuestionId();

    String getFragmentTag();
}
