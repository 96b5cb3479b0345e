/*
 * Sets the label's preferred, minimum and maximum size to the same value, so layouts neither
 * stretch nor shrink it.
 */
package com.brabeza.settings;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label of a fixed size that titles a row.
 */
public class TitleLabel extends JLabel {

    public TitleLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
