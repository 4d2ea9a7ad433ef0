/*
 * Marker interface for the calendar view; it declares no methods, so any class can implement it.
 */
package com.lorrozo.tracker.views;

public interface CalendarFragmentView {
}
