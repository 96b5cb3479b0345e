/*
 * Filters accounts with conditions on their numbered properties. Factory methods build
 * single-condition lists, and date periods are always placed on property 4. excluded walks the
 * whole account tree, children included, and collects the id of every account that fails any
 * condition of the list. encode and parse turn a list into text and back, so a filter value can be
 * stored as a string. Within that text, dates are written as epoch milliseconds and other values
 * are URL-encoded.
 */
package com.brabeza;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

/**
 * One condition of the filter bar on a numbered property of an account
 * (2 status, 3 type, 4 date, 5 level, 8 resource); a list of conditions lets an
 * account through when every one of them does.
 */
public class FilterCondition {
    /** Starts the text form that encode() writes. */
    private static final String PREFIX = "filter:";

    /**
     * Property numbers that match PropertyInfo.DATE and PropertyInfo.RESOURCE.
     */
    private static final int DATE = 4;
    private static final int RESOURCE = 8;
    /**
     * Milliseconds in a 24-hour span; presetRecent counts back in these spans, not in calendar
     * days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * A PropertyInfo number; HAS_LABEL conditions carry 0 here and ignore it.
     */
    private final int property;
    private final ConditionType type;
    private final Object low;
    private final Object high;
    private final boolean inclusive;

    /**
     * @param property  Number of the account property, 0 when none.
     * @param type      Kind of the condition.
     * @param low       The value, or the start of a period (null: open start).
     * @param high      The end of a period (null: open end).
     * @param inclusive Whether a period holds its bounds.
     */
    public FilterCondition(int property, ConditionType type, Object low, Object high, boolean inclusive) {
        this.property = property;
        this.type = type;
        this.low = low;
        this.high = high;
        this.inclusive = inclusive;
    }

    /**
     * IS_ANY_VALUE falls to the default and lets everything through.
     */
    private boolean matches(Account a) {
        switch (type) {
            case IS_EQUAL:
                // The comparison is on text, so an unset text property ("") matches only the value
                // "", and a Date compares through its toString.
                return String.valueOf(a.getProperty(property)).equals(String.valueOf(low));
            case IS_BETWEEN:
                return within(a.getProperty(property));
            case IS_NOT_BETWEEN:
                return !within(a.getProperty(property));
            case IS_EMPTY:
                // Both an unset date (null) and an unset text property ("") count as empty.
                Object v = a.getProperty(property);
                return v == null || v.toString().length() == 0;
            case HAS_LABEL:
                // Compares the label list with the value itself, using exact and case-sensitive
                // equality.
                return a.getLabels().contains(low);
            default:
                return true;
        }
    }

    /**
     * Any value that is not a Date, including an unset date, falls outside the period. IS_BETWEEN
     * therefore drops undated accounts and IS_NOT_BETWEEN keeps them. With a start s, t equal to s
     * passes when inclusive, because t < s is false, and fails when not, because t <= s is true. A
     * null bound leaves that side open.
     */
    private boolean within(Object value) {
        if (!(value instanceof Date)) {
            return false;
        }
        long t = ((Date) value).getTime();
        if (low != null) {
            long s = ((Date) low).getTime();
            if (inclusive ? t < s : t <= s) {
                return false;
            }
        }
        if (high != null) {
            long e = ((Date) high).getTime();
            if (inclusive ? t > e : t >= e) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list lets every account through.
     */
    private static boolean matchesAll(LinkedList<FilterCondition> conditions, Account a) {
        for (FilterCondition c : conditions) {
            if (!c.matches(a)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ids of the accounts, their children loaded or not included, that the conditions do not let through.
     */
    public static ArrayList<Integer> excluded(List<Account> accounts, LinkedList<FilterCondition> conditions) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Account a : accounts) {
            if (!matchesAll(conditions, a) && !ids.contains(a.getId())) {
                ids.add(a.getId());
            }
            for (Integer id : excluded(a.children, conditions)) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static LinkedList<FilterCondition> list(FilterCondition c) {
        LinkedList<FilterCondition> l = new LinkedList<FilterCondition>();
        l.add(c);
        return l;
    }

    /**
     * Every period condition targets the date property (4).
     */
    private static LinkedList<FilterCondition> period(ConditionType type, Date start, Date end, boolean inclusive) {
        return list(new FilterCondition(DATE, type, start, end, inclusive));
    }

    /** The property equals the value (compared as text). */
    public static LinkedList<FilterCondition> of(int property, String value) {
        return list(new FilterCondition(property, ConditionType.IS_EQUAL, value, null, true));
    }

    /** The date falls on the given day. */
    public static LinkedList<FilterCondition> of(Date day) {
        // Widens the day to its full span; 14:30 on a day becomes 00:00:00.000 through
        // 23:59:59.999 of that same day, both included.
        return period(ConditionType.IS_BETWEEN, dayStart(day), dayEnd(day), true);
    }

    /** The date falls within start and end, both included. */
    public static LinkedList<FilterCondition> of(Date start, Date end) {
        return period(ConditionType.IS_BETWEEN, start, end, true);
    }

    /** The date falls within (inside true) or outside (false) the period. */
    public static LinkedList<FilterCondition> of(Date start, Date end, boolean inside) {
        return period(inside ? ConditionType.IS_BETWEEN : ConditionType.IS_NOT_BETWEEN, start, end, true);
    }

    /** A period condition of the given kind (a ConditionType ordinal: 2 within, 3 outside). */
    public static LinkedList<FilterCondition> of(int type, Date start, Date end) {
        // The code indexes ConditionType.values(), and an index outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return period(ConditionType.values()[type], start, end, true);
    }

    /** The date falls strictly between start and end. */
    public static LinkedList<FilterCondition> ofOpen(Date start, Date end) {
        return period(ConditionType.IS_BETWEEN, start, end, false);
    }

    /** The date falls within start and end, both included. */
    public static LinkedList<FilterCondition> ofClosed(Date start, Date end) {
        return period(ConditionType.IS_BETWEEN, start, end, true);
    }

    /** The date falls on a day from the start's day to the end's day. */
    public static LinkedList<FilterCondition> ofRange(Date start, Date end) {
        return period(ConditionType.IS_BETWEEN, dayStart(start), dayEnd(end), true);
    }

    /** Dated within the last seven days. */
    public static LinkedList<FilterCondition> presetRecent() {
        // The period runs from now minus 604,800,000 ms up to now, both included.
        long now = System.currentTimeMillis();
        return of(new Date(now - 7 * DAY), new Date(now));
    }

    /** Dated before today. */
    public static LinkedList<FilterCondition> presetPast() {
        // No start and an exclusive end at today's 00:00, so an account passes only when it is
        // dated before midnight.
        return period(ConditionType.IS_BETWEEN, null, dayStart(new Date()), false);
    }

    /** Dated after today. */
    public static LinkedList<FilterCondition> presetFuture() {
        // Exclusive start at 23:59:59.999 today, so the first date that passes is tomorrow's
        // 00:00:00.000.
        return period(ConditionType.IS_BETWEEN, dayEnd(new Date()), null, false);
    }

    /** Not dated, or dated from now on. */
    public static LinkedList<FilterCondition> presetOpen() {
        // Negates t < now, so an account passes when it is dated at or after now, or when it has
        // no date, because within rejects non-Dates.
        return period(ConditionType.IS_NOT_BETWEEN, null, new Date(), false);
    }

    /** Dated before now. */
    public static LinkedList<FilterCondition> presetClosed() {
        // Undated accounts fail here, because within rejects a null date.
        return period(ConditionType.IS_BETWEEN, null, new Date(), false);
    }

    /** Not dated. */
    public static LinkedList<FilterCondition> presetNone() {
        return list(new FilterCondition(DATE, ConditionType.IS_EMPTY, null, null, true));
    }

    /**
     * Truncates in the default time zone that GregorianCalendar uses.
     */
    private static Date dayStart(Date d) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static Date dayEnd(Date d) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(dayStart(d));
        // Moves to the next midnight and steps back 1 ms to reach the last instant of the day.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.add(Calendar.MILLISECOND, -1);
        return cal.getTime();
    }

    /**
     * Text form of the conditions, read back by parse(): "" for none, the value itself for one
     * equality (the entry of the bar's box it came from), else the conditions after PREFIX.
     */
    public static String encode(LinkedList<FilterCondition> conditions) {
        // A lone IS_ANY_VALUE encodes like an empty list, and parse reads "" back as an empty
        // list, which lets everything through.
        if (conditions == null || conditions.isEmpty()
                || (conditions.size() == 1 && conditions.getFirst().type == ConditionType.IS_ANY_VALUE)) {
            return "";
        }
        if (conditions.size() == 1 && conditions.getFirst().type == ConditionType.IS_EQUAL) {
            // Written without PREFIX; parse reads any text without PREFIX as an equality on the
            // property it is given.
            return String.valueOf(conditions.getFirst().low);
        }
        StringBuilder sb = new StringBuilder(PREFIX);
        for (FilterCondition c : conditions) {
            // A ';' goes only between conditions, never before the first one.
            if (sb.length() > PREFIX.length()) {
                sb.append(';');
            }
            // Five comma-separated fields per condition. For example, presetPast encodes as
            // "filter:4,IS_BETWEEN,-,d<ms>,false".
            sb.append(c.property).append(',').append(c.type.name()).append(',')
                    .append(encodeValue(c.low)).append(',').append(encodeValue(c.high)).append(',')
                    .append(c.inclusive);
        }
        return sb.toString();
    }

    /**
     * Reads the conditions of a resource filter value: the text that encode() wrote, or the name of a
     * resource (a label when isLabel), "" for no condition.
     */
    public static LinkedList<FilterCondition> parse(String query, boolean isLabel, ViewerWindow viewer) {
        // A non-empty label gives a single HAS_LABEL condition. An empty label falls through, and
        // so does any non-label value, which is read as a filter on the resource property (8).
        if (isLabel && query != null && query.length() > 0) {
            return list(new FilterCondition(0, ConditionType.HAS_LABEL, query, null, true));
        }
        return parse(query, RESOURCE);
    }

    /**
     * Reads the conditions of a filter value on the given property: the text that encode() wrote.
     */
    public static LinkedList<FilterCondition> parse(String query, int property) {
        LinkedList<FilterCondition> l = new LinkedList<FilterCondition>();
        // Null or "" gives no condition, and an empty list excludes nothing.
        if (query == null || query.length() == 0) {
            return l;
        }
        if (!query.startsWith(PREFIX)) {
            return of(property, query);
        }
        String body = query.substring(PREFIX.length());
        // "filter:" with nothing after it gives no condition.
        if (body.length() == 0) {
            return l;
        }
        for (String s : body.split(";")) {
            // The limit of -1 keeps trailing empty fields. A part with fewer than five fields
            // throws ArrayIndexOutOfBoundsException, an unknown type name throws
            // IllegalArgumentException, and a bad number throws NumberFormatException.
            String[] f = s.split(",", -1);
            l.add(new FilterCondition(Integer.parseInt(f[0]), ConditionType.valueOf(f[1]),
                    decodeValue(f[2]), decodeValue(f[3]), Boolean.parseBoolean(f[4])));
        }
        return l;
    }

    /**
     * A one-letter tag marks each value: "-" for null, "d" for a Date, "s" for anything else,
     * which decodes back as a String.
     */
    private static String encodeValue(Object v) {
        if (v == null) {
            return "-";
        }
        if (v instanceof Date) {
            return "d" + ((Date) v).getTime();
        }
        // URL encoding escapes ',' and ';', so a value containing them cannot split the fields or
        // the conditions.
        return "s" + URLEncoder.encode(v.toString(), StandardCharsets.UTF_8);
    }

    /**
     * Any other field, "-" included, reads as null.
     */
    private static Object decodeValue(String s) {
        if (s.startsWith("d")) {
            return new Date(Long.parseLong(s.substring(1)));
        }
        if (s.startsWith("s")) {
            return URLDecoder.decode(s.substring(1), StandardCharsets.UTF_8);
        }
        return null;
    }
}
