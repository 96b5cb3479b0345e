/*
 * On every action event, has PreferencesDialog refresh its password fields through a static call;
 * the dialog given to the constructor is not kept.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the password row while "save password" is ticked, and hides it otherwise.
 */
public class ShowPasswordListener implements ActionListener {

  /**
   * @param dialog the dialog whose page holds the password row
   */
  public ShowPasswordListener(PreferencesDialog dialog) {
  }

  public void actionPerformed(ActionEvent e) {
    PreferencesDialog.refreshPasswordFields();
  }
}
