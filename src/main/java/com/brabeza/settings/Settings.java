/*
 * Keeps typed user settings in one static Properties, read from settings.properties in the
 * program's folder on first use and written back in full after every change. Each setting is a
 * static Value holding its key and default. get parses the stored text by the default's runtime
 * type. Every setter and reset calls load before store, which is why store can use properties
 * directly.
 */
package com.brabeza.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import com.brabeza.spv.PathResolver;

/**
 * The user's settings: typed values with defaults, kept in a properties file
 * in the user's folder and saved whenever a value changes.
 */
public class Settings
{
    /**
     * Shared instance; all state lives in static fields, so the instance carries none of its own.
     */
    private static final Settings instance = new Settings();
    /**
     * Null until the first load, which fills it once and keeps it while the class lives, so later
     * edits to the file on disk are not seen.
     */
    private static Properties properties = null;

    /**
     * One stored value with its default.
     */
    public static class Value<T>
    {
        private final String key;
        /**
         * Its runtime class picks how get parses the stored text: Integer, Double and Boolean are
         * parsed, and anything else is returned as the raw string.
         */
        private final T defaultValue;

        Value(String key, T defaultValue)
        {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get()
        {
            // An absent key gives the default without any parsing; load reads the file only on the
            // first call.
            String s = load().getProperty(key);
            if (s == null) {
                return defaultValue;
            }
            try {
                // For example, copies stored as "3" gives 3, while "2.5" or "x" throws
                // NumberFormatException and falls back to the default 1.
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(s);
                }
                if (defaultValue instanceof Double) {
                    return (T) Double.valueOf(s);
                }
                if (defaultValue instanceof Boolean) {
                    // Boolean.valueOf never throws: "true" in any letter case gives true, and any
                    // other text gives false.
                    return (T) Boolean.valueOf(s);
                }
                return (T) s;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public void set(T value)
        {
            // String.valueOf stores the value's text, such as 612.0 for a Double, which get parses
            // back to the same value; a null becomes the text null, which an Integer or Double
            // Value reads back as its default.
            load().setProperty(key, String.valueOf(value));
            store();
        }

        /**
         * Bean-style aliases that go through get and set, with the same parsing and saving.
         */
        public T getValue()
        {
            return get();
        }

        public void setValue(T value)
        {
            set(value);
        }

        public String getString()
        {
            return String.valueOf(get());
        }

        public void setString(String value)
        {
            // Stores the text as given, with no check against the type; a non-number put into an
            // Integer Value reads back as its default.
            load().setProperty(key, value);
            store();
        }

        public void reset()
        {
            // Removing the key makes get fall back to the default, and the file is rewritten
            // without the key.
            load().remove(key);
            store();
        }

        public boolean isDefault()
        {
            // Compares the parsed value, not the text: copies stored as "01" or as "x" both read
            // as 1 and so count as default.
            return get().equals(defaultValue);
        }

        public T getDefault()
        {
            return defaultValue;
        }
    }

    // preferences
    private static final Value<String> rangeMode = new Value<String>("rangeMode", "");
    private static final Value<Integer> copies = new Value<Integer>("copies", 1);
    private static final Value<Integer> pageLimitA = new Value<Integer>("pageLimitA", 1);
    private static final Value<Integer> pageLimitB = new Value<Integer>("pageLimitB", 1);
    private static final Value<String> style = new Value<String>("style", "");
    private static final Value<Boolean> trimEnabled = new Value<Boolean>("trimEnabled", false);
    private static final Value<Boolean> checkEnabled = new Value<Boolean>("checkEnabled", false);
    private static final Value<String> choice = new Value<String>("choice", "");
    private static final Value<Boolean> locked = new Value<Boolean>("locked", false);
    private static final Value<Boolean> wrap = new Value<Boolean>("wrap", false);
    private static final Value<String> dateFormat = new Value<String>("dateFormat", "dd/MM/yy");
    private static final Value<String> dateSeparator = new Value<String>("dateSeparator", "/");
    private static final Value<String> dateOrder = new Value<String>("dateOrder", "");
    private static final Value<Boolean> useFormat = new Value<Boolean>("useFormat", false);
    private static final Value<String> key = new Value<String>("key", "");
    private static final Value<String> code = new Value<String>("code", "");
    private static final Value<Integer> limit = new Value<Integer>("limit", 0);
    private static final Value<String> password = new Value<String>("password", "");

    // page setup, lengths in points
    private static final Value<String> scaleMode = new Value<String>("scaleMode", "");
    private static final Value<Integer> scalePercent = new Value<Integer>("scalePercent", 100);
    private static final Value<Integer> fitPagesWide = new Value<Integer>("fitPagesWide", 1);
    private static final Value<Integer> fitPagesTall = new Value<Integer>("fitPagesTall", 1);
    private static final Value<Boolean> headerEnabled = new Value<Boolean>("headerEnabled", false);
    private static final Value<String> headerStyle = new Value<String>("headerStyle", "");
    private static final Value<Boolean> footerEnabled = new Value<Boolean>("footerEnabled", false);
    /**
     * The defaults describe a 612 by 792 point sheet (8.5 by 11 inches at 72 points an inch) with
     * a 468 by 648 printable area, which leaves one-inch margins: 612 − 2 × 72 = 468 and 792 − 2 ×
     * 72 = 648.
     */
    private static final Value<Double> maxWidth = new Value<Double>("maxWidth", 612.0);
    private static final Value<Double> maxHeight = new Value<Double>("maxHeight", 792.0);
    private static final Value<Double> pageWidth = new Value<Double>("pageWidth", 468.0);
    private static final Value<Double> pageHeight = new Value<Double>("pageHeight", 648.0);
    private static final Value<Double> leftMargin = new Value<Double>("leftMargin", 72.0);
    private static final Value<Double> topMargin = new Value<Double>("topMargin", 72.0);
    private static final Value<Integer> orientation = new Value<Integer>("orientation", 1);
    private static final Value<Integer> paperIndex = new Value<Integer>("paperIndex", -1);

    /**
     * Unlike the others it has no static accessor; only the instance methods lastDir and
     * setLastDir reach it.
     */
    private static final Value<String> lastDir = new Value<String>("lastDir", "");

    /**
     * The accessors hand out the shared Value objects, so every caller reads and writes the same
     * key in the same file.
     */
    public static Value<String> rangeMode() { return rangeMode; }
    public static Value<Integer> copies() { return copies; }
    public static Value<Integer> pageLimitA() { return pageLimitA; }
    public static Value<Integer> pageLimitB() { return pageLimitB; }
    public static Value<String> style() { return style; }
    public static Value<Boolean> trimEnabled() { return trimEnabled; }
    public static Value<Boolean> checkEnabled() { return checkEnabled; }
    public static Value<String> choice() { return choice; }
    public static Value<Boolean> locked() { return locked; }
    public static Value<Boolean> wrap() { return wrap; }
    public static Value<String> dateFormat() { return dateFormat; }
    public static Value<String> dateSeparator() { return dateSeparator; }
    public static Value<String> dateOrder() { return dateOrder; }
    public static Value<Boolean> useFormat() { return useFormat; }
    public static Value<String> key() { return key; }
    public static Value<String> code() { return code; }
    public static Value<Integer> limit() { return limit; }
    public static Value<String> password() { return password; }

    public static Value<String> scaleMode() { return scaleMode; }
    public static Value<Integer> scalePercent() { return scalePercent; }
    public static Value<Integer> fitPagesWide() { return fitPagesWide; }
    public static Value<Integer> fitPagesTall() { return fitPagesTall; }
    public static Value<Boolean> headerEnabled() { return headerEnabled; }
    public static Value<String> headerStyle() { return headerStyle; }
    public static Value<Boolean> footerEnabled() { return footerEnabled; }
    public static Value<Double> maxWidth() { return maxWidth; }
    public static Value<Double> maxHeight() { return maxHeight; }
    public static Value<Double> pageWidth() { return pageWidth; }
    public static Value<Double> pageHeight() { return pageHeight; }
    public static Value<Double> leftMargin() { return leftMargin; }
    public static Value<Double> topMargin() { return topMargin; }
    public static Value<Integer> orientation() { return orientation; }
    public static Value<Integer> paperIndex() { return paperIndex; }

    public static String getHomeDir()
    {
        return System.getProperty("user.home");
    }

    public static String getAppName()
    {
        return "spv";
    }

    public static Settings getInstance()
    {
        return instance;
    }

    public String lastDir()
    {
        return lastDir.get();
    }

    public void setLastDir(String dir)
    {
        lastDir.set(dir);
    }

    public String getDateFormat()
    {
        return dateFormat.get();
    }

    /**
     * @return true while the key or the code is too short to use
     */
    public boolean isIncomplete()
    {
        // Both settings default to empty, so this stays true until both are set; a five-character
        // key alone still gives true.
        return key.get().length() < 6 || code.get().length() < 3;
    }

    public String getName()
    {
        return key.get();
    }

    private static File file()
    {
        // Built afresh on every call, giving for example /home/u/.spv/settings.properties.
        return new File(new PathResolver(getHomeDir(), getAppName()).root(), "settings.properties");
    }

    /**
     * Synchronized on the class, as store is, so concurrent first calls create and read the
     * Properties only once.
     */
    private static synchronized Properties load()
    {
        if (properties == null) {
            properties = new Properties();
            File f = file();
            // A missing file leaves the Properties empty, so every Value returns its default.
            if (f.exists()) {
                try {
                    InputStream in = new FileInputStream(f);
                    try {
                        properties.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // A read error is only logged: the pairs read so far stay in use, and since
                    // properties is no longer null the read is never tried again.
                    ErrorLog.error(e.getMessage());
                }
            }
        }
        return properties;
    }

    private static synchronized void store()
    {
        File f = file();
        // Creates the folder before the first save; the result is ignored, and a failure surfaces
        // as the IOException below.
        f.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(f);
            try {
                // Writes every key, not only the changed one; a null comment adds no comment line
                // of its own.
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A write error is only logged; the new value stays in memory, so get keeps returning
            // it while the program runs.
            ErrorLog.error(e.getMessage());
        }
    }
}
