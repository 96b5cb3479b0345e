/*
 * Describes one period that starts at midnight of the given date in the default time zone and ends
 * one step of the unit's Calendar field later. It is used to test whether a date falls inside it.
 */
package com.brabeza.settings;

import java.util.Calendar;
import java.util.Date;

/**
 * The period of one unit that holds a date: from its start (inclusive) to its end (exclusive).
 */
public class DatePeriod {
    private final Date start;
    private final Date end;
    private final PeriodUnit unit;

    public DatePeriod(Date date, PeriodUnit unit) {
        this.unit = unit;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        start = c.getTime();
        // Only the time of day is cleared. So if the unit's field were Calendar.MONTH and the date
        // the 15th, the period would run from the 15th to the 15th of the next month.
        c.add(unit.getField(), 1);
        end = c.getTime();
    }

    /** How the report panel shows the period: its unit and its first day in the user's date format. */
    public String toString() {
        return unit.getTitle() + ": " + DateFormats.forPattern(Settings.getInstance().getDateFormat()).format(start);
    }

    public boolean contains(Date date) {
        // A null date is never contained; a date exactly at the end belongs to the next period.
        return date != null && !date.before(start) && date.before(end);
    }
}
