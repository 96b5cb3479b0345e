package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset button of the page setup dialog: applies the values and refreshes the views.
 */
public class ResetAction implements ActionListener {

    private final PageSetupDialog dialog;

    public ResetAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callApplyChanges(dialog);
    }
}
