/*
 * Action for one filter box. It turns the chosen entry into conditions on its field's property, or
 * clears that field's conditions for the any entry. It passes them to the bar's filter update and
 * then sets the status line. LevelChangeListener reuses it for the level box.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCondition;

/**
 * Filters the accounts on the entry chosen in one of the bar's boxes: the field's property
 * equals the entry; the "any" entry drops the condition.
 */
class FieldChangeListener extends AbstractAction {
    final FilterToolBar bar;
    private final FilterField field;
    private final String any;

    FieldChangeListener(FilterToolBar bar, FilterField field, String any) {
        this.bar = bar;
        this.field = field;
        this.any = any;
    }

    /** The conditions an entry other than "any" stands for. */
    LinkedList conditions(String item) {
        return FilterCondition.of(field.property, item);
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        // Does nothing while the bar suppresses its events, when the box has no selection or when
        // no document is open.
        if (FilterToolBar.accessSuppressEvents(bar) || item == null || SPVFrame.viewer() == null) {
            return;
        }
        // Passing null tells the bar to drop this field's condition.
        FilterToolBar.accessUpdateFilter(bar, field, item.equals(any) ? null : conditions((String) item));
        report(bar);
    }

    /** Says in the status line when no account passes the filter. */
    static void report(FilterToolBar bar) {
        // A null text clears the status line once at least one account passes again.
        SPVFrame.setStatusText(FilterToolBar.accessBlocked(bar) ? "No account passes the filter" : null);
    }
}
