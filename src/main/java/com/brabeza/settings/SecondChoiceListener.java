/*
 * Copies the dialog's second value into the icon label every time this choice fires an action.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the second choice's text beside the icon when that choice is picked.
 */
public class SecondChoiceListener implements ActionListener {

  /**
   * @param dialog the dialog whose display page holds the choice
   */
  public SecondChoiceListener(PreferencesDialog dialog) {
  }

  public void actionPerformed(ActionEvent e) {
    PreferencesDialog.getIconLabel().setText(PreferencesDialog.getSecondValue());
  }
}
