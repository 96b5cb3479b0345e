/*
 * Asks for a period using two date spinners in a modal dialog owned by the main window, and hands
 * back the outcome through static state. open blocks until the dialog closes. After that,
 * result(), start() and end() report whether OK closed it and what the spinners held. Because the
 * state is static, each call replaces the previous call's values.
 */
package com.brabeza.settings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * A small modal dialog on the main window in which the user picks the start and end of a period.
 */
public class PeriodPicker {
    private static int result = 0;
    private static Date start = null;
    private static Date end = null;

    /**
     * Shows the dialog and waits until the user closes it; result() is 1 when OK was pressed.
     */
    public static void open(Date base) {
        // Cleared first so that closing the dialog any way other than OK leaves result at 0.
        result = 0;
        final JDialog dialog = new JDialog(SPVFrame.mainFrame, "Period", true);
        final JSpinner from = DatePicker.spinner(base);
        final JSpinner to = DatePicker.spinner(base);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = 1;
                dialog.dispose();
            }
        });
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("From"));
        fields.add(from);
        fields.add(new JLabel("To"));
        fields.add(to);
        dialog.add(fields, BorderLayout.CENTER);
        dialog.add(DatePicker.buttons(dialog, ok), BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(SPVFrame.mainFrame);
        // The dialog is modal, so this call returns only after the dialog is closed.
        dialog.setVisible(true);
        // Read even after a cancel, so start() and end() are set whatever result() says. Callers
        // should check result() first.
        start = (Date) from.getValue();
        end = (Date) to.getValue();
    }

    public static int result() {
        return result;
    }

    public static Date start() {
        return start;
    }

    public static Date end() {
        return end;
    }
}
