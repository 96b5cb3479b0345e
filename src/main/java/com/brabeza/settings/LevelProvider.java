/*
 * A single query for how many nesting levels the open document has.
 */
package com.brabeza.settings;

/**
 * Gives the number of nesting levels of the open document.
 */
public interface LevelProvider {
    int levelCount();
}
