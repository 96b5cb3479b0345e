/*
 * Binds a FieldChangeListener to FilterField.STATUS for the given bar, passing on its any entry's
 * text.
 */
package com.brabeza.settings;

/**
 * Filters the accounts on the status chosen in the bar's box; the "any" entry drops the condition.
 */
class StatusChangeListener extends FieldChangeListener {
    StatusChangeListener(FilterToolBar bar, String any) {
        super(bar, FilterField.STATUS, any);
    }
}
