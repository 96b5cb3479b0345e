package com.brabeza.spv;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Lets the focus leave a text field only when it holds a whole number within the bounds.
 * A number out of bounds is refused and replaced by the nearest bound, since a button
 * clicked meanwhile still runs its action.
 */
public class RangeVerifier extends InputVerifier {

    private final int min;
    private final int max;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean shouldYieldFocus(JComponent source, JComponent target) {
        if (verify(source)) {
            return true;
        }
        JTextComponent field = (JTextComponent) source;
        try {
            int value = Integer.parseInt(field.getText());
            field.setText(Integer.toString(value < min ? min : max));
        } catch (NumberFormatException e) {
            // not a number: the dialog reports it when it reads the field
        }
        UIManager.getLookAndFeel().provideErrorFeedback(source);
        return false;
    }
}
