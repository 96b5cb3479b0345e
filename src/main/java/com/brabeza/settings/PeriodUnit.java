/*
 * Names the units a period can be measured in, each with a display title and the Calendar field to
 * step by. Only a day unit, stepping DAY_OF_MONTH, exists.
 */
package com.brabeza.settings;

import java.util.Calendar;

/**
 * The length of a DatePeriod, as a Calendar field.
 */
public enum PeriodUnit {
    DAY("Day", Calendar.DAY_OF_MONTH);

    private final String title;
    private final int field;

    PeriodUnit(String title, int field) {
        this.title = title;
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public int getField() {
        return field;
    }
}
