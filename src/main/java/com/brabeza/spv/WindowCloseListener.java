package com.brabeza.spv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window puts the values back, as Cancel does.
 */
public class WindowCloseListener extends WindowAdapter {

    private final PageSetupDialog dialog;

    public WindowCloseListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        PageSetupDialog.callRevertChanges(dialog);
    }
}
