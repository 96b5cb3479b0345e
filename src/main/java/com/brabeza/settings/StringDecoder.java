/*
 * Static helpers: decode and lookup return their argument unchanged, indexOf finds a string in an
 * array by equals, and a shared list holds the four date separators that the static block adds.
 */
package com.brabeza.settings;

import java.io.File;
import java.util.Vector;

/**
 * Hands back the strings that the files keep; they are already in their readable form here.
 */
public class StringDecoder
{
    public static final String SEPARATOR = File.separator;

    /** always-off switches */
    public static int GUARD = 0;
    public static int state = 0;

    /** the date separators that the preferences offer */
    public static final Vector<String> separators = new Vector<String>();

    static {
        separators.add("/");
        separators.add(".");
        separators.add("-");
        separators.add(" ");
    }

    public static String decode(String s)
    {
        return s;
    }

    public static String lookup(String s)
    {
        return s;
    }

    /**
     * @return the index of item in items, -1 when it is not there
     */
    public static int indexOf(String[] items, String item)
    {
        // Uses items[i].equals, so a null element throws NullPointerException, while a null item
        // matches nothing and gives -1.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                return i;
            }
        }
        return -1;
    }
}
