/*
 * Maps frequency options to stored integers (EVERYDAY is 0, ASNEEDED is 1). fromDbVal returns
 * ASNEEDED only for 1 and EVERYDAY for any other value.
 */
package com.lorrozo.tracker.models;

public enum Frequency {
    EVERYDAY    (0),
    ASNEEDED    (1);

    private final Integer dbVal;

    Frequency(final Integer dbVal) {
        this.dbVal = dbVal;
    }

    public Integer dbVal() { return dbVal; }
    String strDbVal() { return String.valueOf(dbVal); }

    public static Frequency fromDbVal(final Integer val) {
        // The switch unboxes val, so a null argument throws NullPointerException.
        switch(val) {
            case 1: { return ASNEEDED; }
            default: { return EVERYDAY; }
        }
    }
}
