/*
 * Maps time-of-day choices to stored integers: AM is 1, PM is 2 and ANY is 0. fromDbVal returns
 * ANY for every value other than 1 or 2.
 */
package com.lorrozo.tracker.models;

public enum TimeOfDay {
    AM  (1),
    PM  (2),
    ANY (0);

    private final Integer dbVal;

    TimeOfDay(final Integer dbVal) {
        this.dbVal = dbVal;
    }

    public Integer dbVal() { return dbVal; }
    String strDbVal() { return String.valueOf(dbVal); }

    public static TimeOfDay fromDbVal(final Integer dbVal) {
        // Unboxing dbVal in the switch means a null argument throws NullPointerException.
        switch(dbVal) {
            case 1: return AM;
            case 2: return PM;
            default: return ANY;
        }
    }
}
