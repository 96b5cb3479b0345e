/*
 * Fixed Locale constants: SAVED_ONLY is English; the SUPPORTED ones cover German in Germany,
 * Austria and Switzerland, French in France and Canada, and Italian in Italy; the FONT_GROUP ones
 * cover Japanese, Korean, Simplified Chinese with Singapore, and Traditional Chinese with Hong
 * Kong.
 */
package com.brabeza.spv;

import java.util.Locale;

/**
 * The locales that the program has its own configuration for, and the locales
 * whose users need fonts of their own.
 */
public class Locales {
    /**
     * Locale.equals compares language and country, so this English locale with no country does not
     * equal English with any country.
     */
    public static final Locale SAVED_ONLY = Locale.ENGLISH;

    public static final Locale FIRST_SUPPORTED = Locale.GERMANY;
    public static final Locale FIRST_SUPPORTED_VARIANT = new Locale("de", "AT");
    public static final Locale FIRST_SUPPORTED_OTHER = new Locale("de", "CH");
    public static final Locale SECOND_SUPPORTED = Locale.FRANCE;
    public static final Locale SECOND_SUPPORTED_VARIANT = Locale.CANADA_FRENCH;
    public static final Locale THIRD_SUPPORTED = Locale.ITALY;

    public static final Locale FIRST_FONT_GROUP = Locale.JAPAN;
    /**
     * The ALT constants are the bare languages with no country, so a match on them needs a locale
     * that also has no country.
     */
    public static final Locale FIRST_FONT_GROUP_ALT = Locale.JAPANESE;
    public static final Locale SECOND_FONT_GROUP = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_FONT_GROUP_ALT = Locale.CHINESE;
    public static final Locale SECOND_FONT_GROUP_OTHER = new Locale("zh", "SG");
    public static final Locale THIRD_FONT_GROUP = Locale.KOREA;
    public static final Locale THIRD_FONT_GROUP_ALT = Locale.KOREAN;
    public static final Locale FOURTH_FONT_GROUP = Locale.TRADITIONAL_CHINESE;
    public static final Locale FOURTH_FONT_GROUP_ALT = new Locale("zh", "HK");
}
