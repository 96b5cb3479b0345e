/*
 * Single callback taking a flag and the filter bar that caused the update.
 */
package com.brabeza.settings;

/**
 * The window that shows what a filter bar lets through.
 */
public interface FilterHost {
    void update(boolean all, FilterToolBar bar);
}
