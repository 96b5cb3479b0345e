/*
 * Reports messages by level. log and its shortcuts always print the level and the message to
 * standard error, and also show a dialog at level 20 or above. show and showError always show a
 * dialog. debug, info and log without a level all use level 10.
 */
package com.brabeza.settings;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reports messages: every message goes to standard error; warnings, errors and
 * the messages meant for the user are also shown in a message dialog.
 * Levels: 10 information, 20 warning, 30 error.
 */
public class ErrorLog
{
    public static void debug(String msg)
    {
        log(10, msg);
    }

    public static void info(String msg)
    {
        log(10, msg);
    }

    public static void info(int level, String msg)
    {
        log(level, msg);
    }

    public static void warn(String msg)
    {
        log(20, msg);
    }

    public static void error(String msg)
    {
        log(30, msg);
    }

    public static void error(int level, String msg)
    {
        log(level, msg);
    }

    public static void log(String msg)
    {
        log(10, msg);
    }

    public static void log(int level, String msg)
    {
        System.err.println(level + " " + msg);
        // Level 20 is the dialog threshold, so info or error called with a level of 20 or more
        // also shows a dialog.
        if (level >= 20) {
            tell(level, msg);
        }
    }

    public static void show(int level, String msg)
    {
        System.err.println(level + " " + msg);
        tell(level, msg);
    }

    public static void showError(String msg)
    {
        show(30, msg);
    }

    /**
     * Shows the message once the caller is done, so that nothing waits on the dialog.
     */
    private static void tell(final int level, final String msg)
    {
        // Without a display no dialog can be made, so headless runs get the standard error line
        // only.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // Levels from 30 up show an error dialog, 20 to 29 a warning and lower levels an
        // information message; the dialog has no title.
        final int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        // The dialog is queued on the event thread, so the caller returns without waiting for the
        // user to close it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JOptionPane.showMessageDialog(SPVFrame.mainFrame, msg, null, type);
            }
        });
    }
}
