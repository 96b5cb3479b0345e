/*
 * Listener for the date order choice that rebuilds the preferences dialog's date format samples on
 * every action through PreferencesDialog's static reload.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes the format samples again in the date order that is picked.
 */
public class DateOrderListener implements ActionListener {

  /**
   * @param dialog the dialog whose date page holds the order
   */
  public DateOrderListener(PreferencesDialog dialog) {
  }

  public void actionPerformed(ActionEvent e) {
    PreferencesDialog.reloadDateFormats();
  }
}
