/*
 * Runs start-up in a fixed order: look and feel, then the licence check, then, only when the
 * licence is granted, the main window with the first argument as its document, or null when there
 * are none. Each step's RuntimeException is logged; look and feel and fonts may fail without
 * stopping start-up, but a failed check counts as a refusal.
 */
package com.brabeza.spv;

import javax.swing.SwingUtilities;

import com.brabeza.settings.ErrorLog;
import com.brabeza.settings.SPVFrame;

/**
 * The start: sets up the look and feel, checks the licence and, when it is
 * granted, opens the main window with the document named on the command line.
 */
public class Main {

    public static void main(final String[] args) {
        try {
            AppConfig.initLookAndFeel();
        } catch (RuntimeException e) {
            ErrorLog.error(10, "The look and feel could not be set up: " + e);
        }
        boolean licensed;
        try {
            licensed = AppConfig.checkLicense(false, 1, true);
        } catch (RuntimeException e) {
            ErrorLog.error(30, "The licence could not be checked: " + e);
            licensed = false;
        }
        if (!licensed) {
            ErrorLog.error(10, "The licence is refused; the program ends.");
            return;
        }
        // The window is built on the event dispatch thread, so main returns before it exists.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SPVFrame frame = SPVFrame.create(args.length > 0 ? args[0] : null);
                try {
                    AppConfig.initFonts(frame);
                } catch (RuntimeException e) {
                    ErrorLog.error(10, "The fonts could not be set up: " + e);
                }
            }
        });
    }
}
