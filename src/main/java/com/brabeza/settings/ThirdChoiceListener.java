/*
 * On each action, copies PreferencesDialog's third value into its icon label's text, both reached
 * through static calls; the dialog given to the constructor is not kept.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the third choice's text beside the icon when that choice is picked.
 */
public class ThirdChoiceListener implements ActionListener {

  /**
   * @param dialog the dialog whose display page holds the choice
   */
  public ThirdChoiceListener(PreferencesDialog dialog) {
  }

  public void actionPerformed(ActionEvent e) {
    PreferencesDialog.getIconLabel().setText(PreferencesDialog.getThirdValue());
  }
}
