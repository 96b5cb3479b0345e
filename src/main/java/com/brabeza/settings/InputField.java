/*
 * Text field whose preferred and maximum sizes both come from the dialog's shared field size.
 * Every such field therefore has the same width and none is stretched by a box layout.
 */
package com.brabeza.settings;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A text field of the preferences' field size.
 */
public class InputField extends JTextField {

  /**
   * @param owner the dialog that holds the field
   * @param text the text it starts with, or null
   */
  public InputField(Component owner, String text) {
    super(text);
    setPreferredSize(PreferencesDialog.getFieldSize());
    setMaximumSize(PreferencesDialog.getFieldSize());
  }
}
