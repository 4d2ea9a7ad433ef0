/*
 * Sleep view contract: a label chosen by int, a text value, a progress amount, and visibility.
 */
package com.lorrozo.tracker.views;

public interface SleepFragmentView {
    void setLabel(int content_description_sleep_val);

    void setSleepVal(String sleepLabelString);

    void setSleepProgress(int sleepProg);

    void setVisibleOrHidden();
}
