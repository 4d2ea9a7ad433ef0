/*
 * Maps question kinds to the stored ints 0 to 2. fromDbVal turns 1 into BOOLEAN, 2 into NUMBER,
 * and any other value, including 0, into CHOICE.
 */
package com.lorrozo.tracker.models;

public enum QuestionType {
    CHOICE(0),
    BOOLEAN(1),
    NUMBER(2);

    private final int dbVal;

    QuestionType(final int dbVal) {
        this.dbVal = dbVal;
    }

    public int dbVal() { return dbVal; }
    String strDbVal() { return String.valueOf(dbVal); }

    public static QuestionType fromDbVal(final int val) {
        switch(val) {
            case 1: return BOOLEAN;
            case 2: return NUMBER;
            default: return CHOICE;
        }
    }
}
