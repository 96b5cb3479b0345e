/*
 * Binds a FieldChangeListener to FilterField.TYPE for the given bar, passing on its any entry's
 * text.
 */
package com.brabeza.settings;

/**
 * Filters the accounts on the type chosen in the bar's box; the "any" entry drops the condition.
 */
class TypeChangeListener extends FieldChangeListener {
    TypeChangeListener(FilterToolBar bar, String any) {
        super(bar, FilterField.TYPE, any);
    }
}
