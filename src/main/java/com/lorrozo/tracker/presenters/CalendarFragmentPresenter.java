/*
 * Only stores the calendar view and service given to it; it defines no behaviour and calls neither
 * of them.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.services.CalendarFragmentService;
import com.lorrozo.tracker.views.CalendarFragmentView;

public class CalendarFragmentPresenter {

    private CalendarFragmentView view;
    private CalendarFragmentService service;

    public CalendarFragmentPresenter(CalendarFragmentView view, CalendarFragmentService service) {
        this.view = view;
        this.service = service;
    }

}
