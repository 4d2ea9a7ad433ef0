/*
 * Report dialog contract: pick the last 30 days, or a start date with an email and a wake/bed-time
 * option, or show the upgrade prompt.
 */
package com.lorrozo.tracker.views;

import java.util.Date;

public interface EmailReportDialogFragmentView {
    void clickOptionLast30();
    void clickOption(Date startDate, String selectedEmail, boolean includeWakeBedTimes);

    void showUpgrade();
}
