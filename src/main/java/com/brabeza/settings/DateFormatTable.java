/*
 * Builds a table of date format entries when the class loads, keyed by the integer ids of
 * DocumentInfo values. Each entry holds a long and a short pattern string, assembled from decoded
 * pieces and, for numeric forms, joined by a separator read from settings. Static fields are
 * initialized in textual order, so separator is ready before any pattern that concatenates it. The
 * static block then wraps each long/short pair and its id in a DateFormatEntry. format hands an
 * old-style pattern to the entry for the default id and returns what that entry's convert gives
 * back.
 */
package com.brabeza.settings;

import java.util.HashMap;

import com.brabeza.DocumentInfo;

/**
 * Utility class used to keep track and provide date format translation for external Date converters
 * that needs date format specifiers to be passed in localized format
 */
public class DateFormatTable
{
    /**
     * Keyed by format id and filled in the static block below; a put with an id already present
     * replaces the earlier entry, so if two DocumentInfo values share a value, only the last put
     * survives.
     */
    private static HashMap<Integer, DateFormatEntry> formats = new HashMap<Integer, DateFormatEntry>();

    /** general separator placed between the parts of a date and time format */
    private static String separator = SettingsStore.getSetting(decode(""));

    /**
     * Each id comes from a DocumentInfo value at class initialization rather than from a
     * compile-time constant, so the ids and defaultFormatId are computed in declaration order.
     */
    public static final int DD_MM_YY_HH_MM_ID = DocumentInfo.DD_MM_YY_HH_MM.getValue();
    /**
     * separator has to stay declared above these lines, since a static initializer may not read a
     * later static field by its simple name; if the setting lookup returned null, the
     * concatenation would insert the text null.
     */
    public static String DD_MM_YY_HH_MM_LONG = decode("") + separator + decode("") + separator + decode("");
    public static String DD_MM_YY_HH_MM_SHORT = decode("") + separator + decode("") + separator + decode("");
    public static final int DD_MM_YY_ID = DocumentInfo.DD_MM_YY.getValue();
    public static String DD_MM_YY_LONG = decode("") + separator + decode("") + separator + decode("");
    public static String DD_MM_YY_SHORT = decode("") + separator + decode("") + separator + decode("");
    public static final int DD_MMMMM_YYYY_HH_MM_ID = DocumentInfo.DD_MMMMM_YYYY_HH_MM.getValue();
    /**
     * A single decoded piece with no separator, whereas the numeric forms above join three parts
     * with separator.
     */
    public static String DD_MMMMM_YYYY_HH_MM_LONG = decode("");
    public static String DD_MMMMM_YYYY_HH_MM_SHORT = decode("");
    public static final int DD_MMMMM_YYYY_ID = DocumentInfo.DD_MMMMM_YYYY.getValue();
    public static String DD_MMMMM_YYYY_LONG = decode("");
    public static String DD_MMMMM_YYYY_SHORT = decode("");
    public static final int DD_MMM_HH_MM_ID = DocumentInfo.DD_MMM_HH_MM.getValue();
    public static String DD_MMM_HH_MM_LONG = decode("");
    public static String DD_MMM_HH_MM_SHORT = decode("");
    public static final int DD_MMM_YY_ID = DocumentInfo.DD_MMM_YY.getValue();
    public static String DD_MMM_YY_LONG = decode("");
    public static String DD_MMM_YY_SHORT = decode("");
    public static final int DD_MMMMM_ID = DocumentInfo.DD_MMMMM.getValue();
    public static String DD_MMMMM_LONG = decode("");
    public static String DD_MMMMM_SHORT = decode("");
    public static final int DD_MMM_ID = DocumentInfo.DD_MMM.getValue();
    public static String DD_MMM_LONG = decode("");
    public static String DD_MMM_SHORT = decode("");
    public static final int EEE_DD_MM_YY_HH_MM_ID = DocumentInfo.EEE_DD_MM_YY_HH_MM.getValue();
    public static String EEE_DD_MM_YY_HH_MM_LONG = decode("") + separator + decode("") + separator + decode("");
    public static String EEE_DD_MM_YY_HH_MM_SHORT = decode("") + separator + decode("") + separator + decode("");
    public static final int EEE_DD_MM_YY_ID = DocumentInfo.EEE_DD_MM_YY.getValue();
    public static String EEE_DD_MM_YY_LONG = decode("") + separator + decode("") + separator + decode("");
    public static String EEE_DD_MM_YY_SHORT = decode("") + separator + decode("") + separator + decode("");
    public static final int EEE_DD_MMM_YY_ID = DocumentInfo.EEE_DD_MMM_YY.getValue();
    public static String EEE_DD_MMM_YY_LONG = decode("");
    public static String EEE_DD_MMM_YY_SHORT = decode("");
    public static final int EEE_HH_MM_ID = DocumentInfo.EEE_HH_MM.getValue();
    /**
     * Only one pattern exists for this id, and the static block passes it as both the long and the
     * short form.
     */
    public static String EEE_HH_MM_FORMAT = decode("");
    public static final int DD_MM_ID = DocumentInfo.DD_MM.getValue();
    /**
     * Two decoded parts joined by one separator, in contrast to the three-part forms.
     */
    public static String DD_MM_LONG = decode("") + separator + decode("");
    public static String DD_MM_SHORT = decode("") + separator + decode("");
    public static final int DD_ID = DocumentInfo.DD.getValue();
    public static String DD_FORMAT = decode("");
    public static final int HH_MM_ID = DocumentInfo.HH_MM.getValue();
    public static String HH_MM_FORMAT = decode("");
    public static final int EEE_DD_MMM_ID = DocumentInfo.EEE_DD_MMM.getValue();
    public static String EEE_DD_MMM_LONG = decode("");
    public static String EEE_DD_MMM_SHORT = decode("");
    public static final int EEE_DD_MM_ID = DocumentInfo.EEE_DD_MM.getValue();
    public static String EEE_DD_MM_LONG = decode("") + separator + decode("");
    public static String EEE_DD_MM_SHORT = decode("") + separator + decode("");
    public static final int EEE_DD_ID = DocumentInfo.EEE_DD.getValue();
    public static String EEE_DD_FORMAT = decode("");
    public static final int DD_MM_YYYY_ID = DocumentInfo.DD_MM_YYYY.getValue();
    public static String DD_MM_YYYY_LONG = decode("") + separator + decode("") + separator + decode("");
    public static String DD_MM_YYYY_SHORT = decode("") + separator + decode("") + separator + decode("");
    public static final int YYYY_MM_DD_ID = DocumentInfo.YYYY_MM_DD.getValue();
    public static String YYYY_MM_DD_FORMAT = decode("") + separator + decode("") + separator + decode("");
    /**
     * Id of the one entry that format() consults; DD_MM_YY_ID is declared above, so it is already
     * set here rather than still holding the default zero.
     */
    private static final int defaultFormatId = DD_MM_YY_ID;

    static {
        // Each put wraps the long pattern, the short pattern and the id in one entry, using the
        // strings held when this block runs; reassigning a public pattern field afterwards does
        // not rebuild this map.
        formats.put(DD_MM_YY_HH_MM_ID, new DateFormatEntry(DD_MM_YY_HH_MM_LONG, DD_MM_YY_HH_MM_SHORT, DD_MM_YY_HH_MM_ID));
        formats.put(DD_MM_YY_ID, new DateFormatEntry(DD_MM_YY_LONG, DD_MM_YY_SHORT, DD_MM_YY_ID));
        formats.put(DD_MMMMM_YYYY_HH_MM_ID, new DateFormatEntry(DD_MMMMM_YYYY_HH_MM_LONG, DD_MMMMM_YYYY_HH_MM_SHORT, DD_MMMMM_YYYY_HH_MM_ID));
        formats.put(DD_MMMMM_YYYY_ID, new DateFormatEntry(DD_MMMMM_YYYY_LONG, DD_MMMMM_YYYY_SHORT, DD_MMMMM_YYYY_ID));
        formats.put(DD_MMM_HH_MM_ID, new DateFormatEntry(DD_MMM_HH_MM_LONG, DD_MMM_HH_MM_SHORT, DD_MMM_HH_MM_ID));
        formats.put(DD_MMM_YY_ID, new DateFormatEntry(DD_MMM_YY_LONG, DD_MMM_YY_SHORT, DD_MMM_YY_ID));
        formats.put(DD_MMMMM_ID, new DateFormatEntry(DD_MMMMM_LONG, DD_MMMMM_SHORT, DD_MMMMM_ID));
        formats.put(DD_MMM_ID, new DateFormatEntry(DD_MMM_LONG, DD_MMM_SHORT, DD_MMM_ID));
        formats.put(EEE_DD_MM_YY_HH_MM_ID, new DateFormatEntry(EEE_DD_MM_YY_HH_MM_LONG, EEE_DD_MM_YY_HH_MM_SHORT, EEE_DD_MM_YY_HH_MM_ID));
        formats.put(EEE_DD_MM_YY_ID, new DateFormatEntry(EEE_DD_MM_YY_LONG, EEE_DD_MM_YY_SHORT, EEE_DD_MM_YY_ID));
        formats.put(EEE_DD_MMM_YY_ID, new DateFormatEntry(EEE_DD_MMM_YY_LONG, EEE_DD_MMM_YY_SHORT, EEE_DD_MMM_YY_ID));
        // Ids with a single pattern pass the same string as both long and short.
        formats.put(EEE_HH_MM_ID, new DateFormatEntry(EEE_HH_MM_FORMAT, EEE_HH_MM_FORMAT, EEE_HH_MM_ID));
        formats.put(DD_MM_ID, new DateFormatEntry(DD_MM_LONG, DD_MM_SHORT, DD_MM_ID));
        formats.put(DD_ID, new DateFormatEntry(DD_FORMAT, DD_FORMAT, DD_ID));

        formats.put(HH_MM_ID, new DateFormatEntry(HH_MM_FORMAT, HH_MM_FORMAT, HH_MM_ID));

        formats.put(EEE_DD_MMM_ID, new DateFormatEntry(EEE_DD_MMM_LONG, EEE_DD_MMM_SHORT, EEE_DD_MMM_ID));
        formats.put(EEE_DD_MM_ID, new DateFormatEntry(EEE_DD_MM_LONG, EEE_DD_MM_SHORT, EEE_DD_MM_ID));
        formats.put(EEE_DD_ID, new DateFormatEntry(EEE_DD_FORMAT, EEE_DD_FORMAT, EEE_DD_ID));

        formats.put(DD_MM_YYYY_ID, new DateFormatEntry(DD_MM_YYYY_LONG, DD_MM_YYYY_SHORT, DD_MM_YYYY_ID));
        formats.put(YYYY_MM_DD_ID, new DateFormatEntry(DD_MM_YYYY_LONG, DD_MM_YYYY_SHORT, DD_MM_YYYY_ID));

    }

    /**
     * Used to get date format specification from old style "Java format" to the parser supported format
     *
     * @param oldFormat is the old Java.util.Date format string
     * @return localized format
     */
    static String format(String oldFormat)
    {
        // Reads the entry for defaultFormatId whatever the argument, so no other entry is
        // consulted by this method; that entry is present because the static block puts
        // DD_MM_YY_ID at class load.
        return formats.get(defaultFormatId).convert(oldFormat);
    }

    /**
     * Restores a string literal of this class that is kept XOR-scrambled.
     */
    private static String decode(String s)
    {
        // toCharArray returns a new array, so the XOR below changes a copy and leaves the argument
        // string untouched.
        char[] chars = s.toCharArray();
        // A one-character input gets an extra XOR with 0x22 before the loop, so that character
        // ends up XORed with both 0x22 and the position-0 key 98; longer inputs skip this step.
        if (chars.length == 1) {
            chars[0] ^= 0x22;
        }
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters: position i uses the key for i % 5, so
            // positions 0, 5 and 10 all use 98, and position 4 uses 34.
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 34;
                    break;
            }
            // A compound XOR on a char narrows the int result back to char, so the value stays a
            // 16-bit character.
            chars[i] ^= key;
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
