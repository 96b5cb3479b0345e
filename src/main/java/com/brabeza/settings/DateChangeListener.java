/*
 * Action for the filter bar's date box that applies the chosen period as the date filter and then
 * updates the status line.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Filters the accounts on the period chosen in the bar's date box (FilterToolBar.applyDatePeriod).
 */
class DateChangeListener extends AbstractAction {
    private final FilterToolBar bar;
    private final String any;

    DateChangeListener(FilterToolBar bar, String any) {
        this.bar = bar;
        this.any = any;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        // Does nothing while the bar reports its events suppressed or no document is open, so the
        // bar can refill its own boxes without refiltering.
        if (FilterToolBar.accessSuppressEvents(bar) || SPVFrame.viewer() == null) {
            return;
        }
        // A box with no selection is treated as the any entry.
        bar.applyDatePeriod(item == null ? any : (String) item, null);
        FieldChangeListener.report(bar);
    }
}
