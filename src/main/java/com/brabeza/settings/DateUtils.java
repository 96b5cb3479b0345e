/*
 * Static calendar helpers: one clears the time of day, optionally back to the first of the month,
 * and one gives a month's quarter.
 */
package com.brabeza.settings;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date helpers of the filter bar.
 */
public class DateUtils {
    /**
     * Moves the calendar to the start of its day, or of its month when toMonth.
     */
    public static void adjust(GregorianCalendar cal, boolean toMonth) {
        // The day of month is set before the time is cleared, so the month start is midnight on
        // day 1.
        if (toMonth) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * @param month Calendar.MONTH value (0 = January).
     * @return The quarter, 1 to 4.
     */
    public static int quarterOf(int month) {
        // Integer division groups months in threes: month 4, May, gives 4 / 3 + 1 = 2, and month
        // 11 gives 4.
        return month / 3 + 1;
    }
}
