/*
 * Reads the lock from the saved settings on every call, so a change to that setting takes effect
 * at once.
 */
package com.brabeza.settings;

/**
 * When locked, the filter bar keeps its filter and does not take one back from an update request.
 */
public class FilterLock {
    public static boolean isLocked() {
        return Settings.locked().getValue();
    }
}
