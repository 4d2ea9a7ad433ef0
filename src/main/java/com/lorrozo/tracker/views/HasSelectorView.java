/*
 * Contract for a multi-button selector: it sets the level and the chosen button, reports the
 * reversed, neutral, contrast and dark modes, and redraws or clears the button backgrounds.
 */
package com.lorrozo.tracker.views;

public interface HasSelectorView {
   void setIndicatorLevel(int level);

   void setCustomQuestionLabels();

   void setSelectorButton(int buttonIndex);

   boolean isReversed();

   boolean isNeutral();

   boolean isContrast();

   boolean isDark();

   void updateButtonBackgrounds(boolean enabled, boolean isContrast);

   void clearButtonBackgrounds();

   void setVisibleOrHidden();
}
