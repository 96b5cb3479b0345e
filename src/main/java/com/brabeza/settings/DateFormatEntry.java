/*
 * Pairs a long and a short spelling of one date format, so that a stored long spelling can be
 * swapped for the short one.
 */
package com.brabeza.settings;

/**
 * One date format in its long ("Java format") and its short (parser) form.
 */
public class DateFormatEntry
{
    private final String longFormat;
    private final String shortFormat;

    public DateFormatEntry(String longFormat, String shortFormat, int id)
    {
        this.longFormat = longFormat;
        this.shortFormat = shortFormat;
    }

    /**
     * @return the short form when oldFormat is this entry's long form, else oldFormat
     */
    public String convert(String oldFormat)
    {
        // Only an exact, case-sensitive match is converted; any other text passes through
        // unchanged, and a null oldFormat throws NullPointerException.
        return oldFormat.equals(longFormat) ? shortFormat : oldFormat;
    }
}
