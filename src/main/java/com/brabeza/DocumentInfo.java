/*
 * Maps each named date format to a SimpleDateFormat pattern. It derives two layout facts by
 * scanning that pattern's letters: which date part comes first and what separates the parts.
 * getValue exposes the ordinal, so reordering the constants changes those numbers.
 */
package com.brabeza;

/**
 * The date formats a document can carry, each with its SimpleDateFormat pattern.
 */
public enum DocumentInfo {
    DD_MM_YY_HH_MM("dd/MM/yy HH:mm"),
    DD_MM_YY("dd/MM/yy"),
    DD_MMMMM_YYYY_HH_MM("dd MMMMM yyyy HH:mm"),
    DD_MMMMM_YYYY("dd MMMMM yyyy"),
    DD_MMM_HH_MM("dd MMM HH:mm"),
    DD_MMM_YY("dd MMM yy"),
    DD_MMMMM("dd MMMMM"),
    DD_MMM("dd MMM"),
    EEE_DD_MM_YY_HH_MM("EEE dd/MM/yy HH:mm"),
    EEE_DD_MM_YY("EEE dd/MM/yy"),
    EEE_DD_MMM_YY("EEE dd MMM yy"),
    EEE_HH_MM("EEE HH:mm"),
    DD_MM("dd/MM"),
    DD("dd"),
    HH_MM("HH:mm"),
    EEE_DD_MMM("EEE dd MMM"),
    EEE_DD_MM("EEE dd/MM"),
    EEE_DD("EEE dd"),
    DD_MM_YYYY("dd/MM/yyyy"),
    YYYY_MM_DD("yyyy-MM-dd");

    /** which part of a date comes first: month, day or year */
    public enum Order { MM, DM, YM }

    private final String pattern;

    DocumentInfo(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public int getValue() {
        return ordinal();
    }

    /**
     * Compares the first positions of 'd', 'M' and 'y'; a year before the day wins, then a month
     * before the day. For example, "yyyy-MM-dd" gives YM, "dd/MM/yy" gives DM, and "HH:mm", which
     * holds none of the three, falls to DM.
     */
    public Order getFormatFirst() {
        int day = pattern.indexOf('d');
        int month = pattern.indexOf('M');
        int year = pattern.indexOf('y');
        if (year >= 0 && (day < 0 || year < day)) {
            return Order.YM;
        }
        if (month >= 0 && (day < 0 || month < day)) {
            return Order.MM;
        }
        return Order.DM;
    }

    /**
     * Returns the first non-letter that follows a d, M or y. For example, "dd/MM/yy" gives "/",
     * "dd MMMMM yyyy" gives a space, and "yyyy-MM-dd" gives "-". "HH:mm" and "EEE dd" have no such
     * character, so they fall back to "/".
     */
    public String getDateSeparator() {
        for (int i = 0; i + 1 < pattern.length(); i++) {
            char next = pattern.charAt(i + 1);
            if ("dMy".indexOf(pattern.charAt(i)) >= 0 && !Character.isLetter(next)) {
                return String.valueOf(next);
            }
        }
        return "/";
    }
}
