/*
 * Selects the tab only when the pane is not null and the index is below its tab count.
 */
package com.brabeza.settings;

import javax.swing.JTabbedPane;

/**
 * Brings a tab of the main window to the front.
 */
public class TabSelector {

    public static void select(JTabbedPane tabs, int index) {
        if (null != tabs && index < tabs.getTabCount()) {
            tabs.setSelectedIndex(index);
        }
    }
}
