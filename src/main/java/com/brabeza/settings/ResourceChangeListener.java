/*
 * Ties the filter bar's resource box into the shared field-change handling. It supplies the
 * RESOURCE field and the "any" entry, and turns a chosen item into conditions using the bar's
 * filter parser.
 */
package com.brabeza.settings;

import java.util.LinkedList;

/**
 * Filters the accounts on the resource (or label) chosen in the bar's box; the "any" entry
 * drops the condition.
 */
class ResourceChangeListener extends FieldChangeListener {
    ResourceChangeListener(FilterToolBar bar) {
        super(bar, FilterField.RESOURCE, FilterToolBar.RESOURCE_ANY);
    }

    LinkedList conditions(String item) {
        return FilterToolBar.accessParseFilter(bar, item);
    }
}
