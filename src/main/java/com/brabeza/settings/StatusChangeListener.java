package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCondition;

/**
 * Filters the accounts on the status chosen in the bar's box; the "any" entry drops the condition.
 */
class StatusChangeListener extends AbstractAction {
    private final FilterToolBar bar;
    private final String any;

    StatusChangeListener(FilterToolBar bar, String any) {
        this.bar = bar;
        this.any = any;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        if (FilterToolBar.accessSuppressEvents(bar) || item == null || SPVFrame.viewer() == null) {
            return;
        }
        FilterToolBar.accessUpdateFilter(bar, FilterField.STATUS,
                item.equals(any) ? null : FilterCondition.of(2, (String) item));
        SPVFrame.setStatusText(FilterToolBar.accessBlocked(bar) ? "No account passes the filter" : null);
    }
}
