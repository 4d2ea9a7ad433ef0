/*
 * Sets a view's label either from an int selector type or from a ready-made string.
 */
package com.lorrozo.tracker.views;

public interface HasLabelView {
   void setLabel(int selectorType);

   void setLabelString(String labelString);
}
