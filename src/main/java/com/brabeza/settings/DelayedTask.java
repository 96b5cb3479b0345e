/*
 * Timer task that runs on the timer's thread and hands the work to the Swing event thread. There
 * it sets the status text to the window's display name and refreshes the window.
 */
package com.brabeza.settings;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Runs after a document has opened: shows its name in the status text and refreshes the window.
 */
public class DelayedTask extends TimerTask {
    private final SPVFrame parent;

    public DelayedTask(SPVFrame parent) {
        this.parent = parent;
    }

    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SPVFrame.setStatusText(parent.getDisplayName());
                parent.refresh();
            }
        });
    }
}
