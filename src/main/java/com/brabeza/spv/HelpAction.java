/*
 * Action listener that holds its PageSetupDialog and, when fired, passes it to the dialog's static
 * callSaveChanges.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help button of the page setup dialog: keeps the values and opens the report panel.
 */
public class HelpAction implements ActionListener {

    private final PageSetupDialog dialog;

    public HelpAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callSaveChanges(dialog);
    }
}
