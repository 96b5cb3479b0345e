/*
 * Listener for the display page's default choice that empties the shared icon label held by
 * PreferencesDialog each time the choice fires an action.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the text beside the icon when the default choice, which has none, is picked.
 */
public class DefaultChoiceListener implements ActionListener {

  /**
   * @param dialog the dialog whose display page holds the choice
   */
  public DefaultChoiceListener(PreferencesDialog dialog) {
  }

  public void actionPerformed(ActionEvent e) {
    PreferencesDialog.getIconLabel().setText("");
  }
}
