/*
 * Toggle action whose state lives in the status bar text. The text equal to Active means active,
 * so each click flips it and updates the panel's action label to match. It then resizes the
 * clicked button, when it is a component, to the panel's button size and revalidates the panel so
 * the new label fits.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Action of the transaction panel's action button: switches between the idle
 * and the active state; while active the status bar says so, and the entry
 * recorded takes that text as its note.
 */
public class ModeAction extends AbstractAction {

    private static final String ACTIVE = "Active";

    private final TransactionPanel panel;

    public ModeAction(TransactionPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        // No field holds the state, so any status text other than Active, including an unrelated
        // message, counts as idle and the next click turns it on.
        final boolean active = !ACTIVE.equals(StatusBar.getText());
        TransactionPanel.setActionLabel(active);
        StatusBar.setText(active ? ACTIVE : "");
        if (event.getSource() instanceof JComponent) {
            final JComponent button = (JComponent) event.getSource();
            button.setPreferredSize(TransactionPanel.getButtonSize());
            button.setMaximumSize(TransactionPanel.getButtonSize());
            // The button is invalidated so the panel's validate below lays it out again at its new
            // size.
            button.invalidate();
        }
        panel.validate();
    }
}
