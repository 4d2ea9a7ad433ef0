/*
 * Carries the starting point of the charts' day window: a start Date plus its month, day and month
 * length as ints. The fields are set once in the constructor and only read back through the
 * getters.
 */
package com.lorrozo.tracker.drawables;

import java.util.Date;

public class Last30DaysDTO {

    private Date startDate;
    private int startMonth;
    private int startDay;
    private int startMonthLength;

    public Last30DaysDTO(Date startDate, int startMonth, int startDay, int startMonthLength) {
        this.startDate = startDate;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.startMonthLength = startMonthLength;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getStartMonthLength() {
        return startMonthLength;
    }
}
