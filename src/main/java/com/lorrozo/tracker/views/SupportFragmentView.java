/*
 * Support screen contract: it checks for a required level, starts a purchase by SKU or links to
 * the app store, and reports the patron outcome, with a date for the timed kinds.
 */
package com.lorrozo.tracker.views;

import java.util.Date;

public interface SupportFragmentView {
    void showRequiredLevel();
    void hideRequired();

    void launchPurchaseFlow(String skuString);
    void linkToAppStore();

    void showMadePatron(Date isPatronDate);
    void showMadePaidPatron(Date isPatronDate);
    void showMadeTrialPatron(Date endDate);
    void showMadeLifetimePatron();

    void showCannotMakePatron();
}
