package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCondition;

/**
 * Filters the accounts on the level chosen in the bar's box; the "any" entry drops the condition.
 */
class LevelChangeListener extends AbstractAction {
    private final FilterToolBar bar;

    LevelChangeListener(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        if (FilterToolBar.accessSuppressEvents(bar) || item == null || SPVFrame.viewer() == null) {
            return;
        }
        FilterToolBar.accessUpdateFilter(bar, FilterField.LEVEL,
                item.equals(FilterToolBar.LEVEL_ANY) ? null : FilterCondition.of(5, (String) item));
        SPVFrame.setStatusText(FilterToolBar.accessBlocked(bar) ? "No account passes the filter" : null);
    }
}
