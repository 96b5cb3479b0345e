/*
 * A FieldChangeListener fixed to the LEVEL field and the bar's level any entry; it adds no
 * behaviour of its own.
 */
package com.brabeza.settings;

/**
 * Filters the accounts on the level chosen in the bar's box; the "any" entry drops the condition.
 */
class LevelChangeListener extends FieldChangeListener {
    LevelChangeListener(FilterToolBar bar) {
        super(bar, FilterField.LEVEL, FilterToolBar.LEVEL_ANY);
    }
}
