/*
 * Holds no state and no behaviour; its only member is an empty no-argument constructor.
 */
package com.lorrozo.tracker.services;

public class CalendarFragmentService {

    public CalendarFragmentService() {

    }

}
