/*
 * Static read-only flag, false from class load and exposed only through isReadOnly.
 */
package com.brabeza.settings;

/**
 * The viewer's mode; read-only keeps the filter bar from updating the window.
 */
public class Mode {
    private static boolean readOnly = false;

    public static boolean isReadOnly() {
        return readOnly;
    }
}
