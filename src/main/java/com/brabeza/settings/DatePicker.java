/*
 * Shows a modal date dialog with a spinner and OK and Cancel buttons. open blocks until the dialog
 * closes and leaves its outcome in static fields, which are read afterwards through result() and
 * selected(). Callers must therefore read them after open returns and before the next open resets
 * them. spinner and buttons are package-visible helpers that build the field and button row.
 */
package com.brabeza.settings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A small modal dialog on the main window in which the user picks a date.
 */
public class DatePicker {
    /**
     * 1 after OK; 0 after Cancel, closing the window, or before any dialog.
     */
    private static int result = 0;
    private static Date selected = null;

    /**
     * Shows the dialog and waits until the user closes it; result() is 1 when OK was pressed.
     */
    public static void open(Date base, PickerKind kind) {
        // Both results are cleared first, so a previous OK is never reported for this dialog.
        result = 0;
        selected = null;
        final JDialog dialog = new JDialog(SPVFrame.mainFrame, "Date", true);
        final JSpinner spinner = spinner(base);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = 1;
                dialog.dispose();
            }
        });
        dialog.add(spinner, BorderLayout.CENTER);
        dialog.add(buttons(dialog, ok), BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(SPVFrame.mainFrame);
        // setVisible on a modal dialog blocks here until a button disposes it or the user closes
        // the window.
        dialog.setVisible(true);
        if (result == 1) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime((Date) spinner.getValue());
            if (kind == PickerKind.DATE) {
                // A DATE picker clears the time of day to midnight; other kinds keep the spinner's
                // time.
                DateUtils.adjust(cal, false);
            }
            selected = cal.getTime();
        }
    }

    public static int result() {
        return result;
    }

    public static Date selected() {
        return selected;
    }

    /** A date field in the user's date format. */
    static JSpinner spinner(Date base) {
        // The spinner has no lower or upper bound, a null base starts at the current time, and its
        // arrows step by one day.
        JSpinner spinner = new JSpinner(new SpinnerDateModel(base == null ? new Date() : base, null, null,
                java.util.Calendar.DAY_OF_MONTH));
        spinner.setEditor(new JSpinner.DateEditor(spinner, Settings.getInstance().getDateFormat()));
        return spinner;
    }

    /** The dialog's OK and Cancel buttons. */
    static JPanel buttons(final JDialog dialog, JButton ok) {
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel panel = new JPanel();
        panel.add(ok);
        panel.add(cancel);
        // Pressing Enter in the dialog triggers OK.
        dialog.getRootPane().setDefaultButton(ok);
        return panel;
    }
}
