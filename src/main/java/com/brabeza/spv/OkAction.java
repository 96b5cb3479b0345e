/*
 * Action listener that holds its PageSetupDialog and, when fired, passes it to the dialog's static
 * callConfirmChanges.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button of the page setup dialog: keeps the values and closes it.
 */
public class OkAction implements ActionListener {

    private final PageSetupDialog dialog;

    public OkAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callConfirmChanges(dialog);
    }
}
