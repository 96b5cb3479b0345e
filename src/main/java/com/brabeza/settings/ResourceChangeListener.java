package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Filters the accounts on the resource (or label) chosen in the bar's box; the "any" entry
 * drops the condition.
 */
class ResourceChangeListener extends AbstractAction {
    private final FilterToolBar bar;

    ResourceChangeListener(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        if (FilterToolBar.accessSuppressEvents(bar) || item == null || SPVFrame.viewer() == null) {
            return;
        }
        FilterToolBar.accessUpdateFilter(bar, FilterField.RESOURCE,
                item.equals(FilterToolBar.RESOURCE_ANY) ? null : FilterToolBar.accessParseFilter(bar, (String) item));
        SPVFrame.setStatusText(FilterToolBar.accessBlocked(bar) ? "No account passes the filter" : null);
    }
}
