/*
 * Sizes a password field like the other preference fields. Its preferred and maximum size both
 * come from the preferences dialog's shared field size, so layouts do not stretch it.
 */
package com.brabeza.settings;

import java.awt.Component;

import javax.swing.JPasswordField;

/**
 * A password field of the preferences' field size.
 */
public class PasswordField extends JPasswordField {

  /**
   * @param owner the dialog that holds the field
   * @param text the text it starts with, or null
   */
  public PasswordField(Component owner, String text) {
    super(text);
    setPreferredSize(PreferencesDialog.getFieldSize());
    setMaximumSize(PreferencesDialog.getFieldSize());
  }
}
