/*
 * Maps report menu choices to view actions, with the menu text, dates and labels supplied by the
 * service.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.services.EmailReportDialogFragmentService;
import com.lorrozo.tracker.views.EmailReportDialogFragmentView;

import java.util.Date;

public class EmailReportDialogFragmentPresenter {

    private EmailReportDialogFragmentView view;
    private EmailReportDialogFragmentService service;

    public EmailReportDialogFragmentPresenter(EmailReportDialogFragmentView view, EmailReportDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void optionClicked(int which) {
        // Options above index 9 need a patron. For example, option 12 from a non-patron shows the
        // upgrade prompt, option 0 picks the last 30 days, and any other allowed index is turned
        // by the service into a date and its formatted label.
        if (which > 9 && !service.isPatron()) {
            view.showUpgrade();
        }
        else {
            if (which == 0) {
                view.clickOptionLast30();
            }
            else {
                Date date = service.getDateForOptionNumber(which);
                view.clickOption(date, service.formatDate(date), false);
            }
        }
    }

    public String[] getMenuOptions() {
        return service.getMenuOptions();
    }

}
