/*
 * Action listener that holds its PageSetupDialog and, when fired, passes it to the dialog's static
 * callRevertChanges.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the page setup dialog: puts the values back and closes it.
 */
public class CancelAction implements ActionListener {

    private final PageSetupDialog dialog;

    public CancelAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callRevertChanges(dialog);
    }
}
