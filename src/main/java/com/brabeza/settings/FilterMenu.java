/*
 * Popup menu with a single Reset filter item that calls the bar's reset. The constructor installs
 * the menu as the bar's component popup, so creating it is all the wiring needed.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The filter bar's context menu.
 */
public class FilterMenu extends JPopupMenu {
    public FilterMenu(final FilterToolBar bar) {
        JMenuItem reset = new JMenuItem("Reset filter");
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bar.reset();
            }
        });
        add(reset);
        bar.setComponentPopupMenu(this);
    }
}
