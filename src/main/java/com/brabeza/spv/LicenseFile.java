/*
 * Static helpers that read a licence entry as trimmed UTF-8 text and judge it. matches, isTrial
 * and isExpired each parse the entry afresh through fields, and expiry reads the expires field as
 * a strict yyyy-MM-dd date.
 */
package com.brabeza.spv;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Reads and judges the licence entry. The entry is one line of
 * semicolon-separated fields: profiles=N;expires=yyyy-MM-dd;trial=true|false
 */
public class LicenseFile {

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    /**
     * @return true when the entry is complete and covers the given number of profiles
     */
    public static boolean matches(String entry, int profiles) {
        Properties p = fields(entry);
        try {
            // A missing or non-numeric profiles field throws NumberFormatException and gives
            // false; profiles=3 covers a request for 2 but not for 4.
            return Integer.parseInt(p.getProperty("profiles", "")) >= profiles
                    && expiry(p) != null
                    && p.getProperty("trial") != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isTrial(String entry) {
        // Anything but the exact text false counts as a trial, a missing trial field included.
        return !"false".equals(fields(entry).getProperty("trial"));
    }

    public static boolean isExpired(String entry) {
        Date expires = expiry(fields(entry));
        // An unreadable date counts as expired; the parsed date is the start of that day, so an
        // entry becomes expired on its expiry day itself.
        return expires == null || expires.before(new Date());
    }

    private static Properties fields(String entry) {
        Properties p = new Properties();
        for (String field : entry.split(";")) {
            int eq = field.indexOf('=');
            // eq > 0 skips fields that have no = or start with one; a later duplicate key
            // overwrites an earlier one.
            if (eq > 0) {
                p.setProperty(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
            }
        }
        return p;
    }

    private static Date expiry(Properties p) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return f.parse(p.getProperty("expires", ""));
        } catch (ParseException e) {
            return null;
        }
    }
}
