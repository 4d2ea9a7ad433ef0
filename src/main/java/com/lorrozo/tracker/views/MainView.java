/*
 * Top-level view contract for opening the report and add menus, showing the upgrade screen or
 * dialog, and hiding the banner.
 */
package com.lorrozo.tracker.views;

public interface MainView {
    void showEmailReportMenu();
    void showAddCustomMenu();

    void showUpgradeScreen();
    void showUpgradeDialog(String featureName);

    void hideBanner();
}
