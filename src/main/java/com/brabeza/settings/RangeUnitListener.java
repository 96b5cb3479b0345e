/*
 * Fills the range field with the stored limit for whichever unit the user picks in the range unit
 * box.
 */
package com.brabeza.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the count kept for the range unit that is chosen: the first unit's or the second's.
 */
public class RangeUnitListener implements ItemListener {

  /**
   * @param dialog the dialog whose general page holds the range unit
   */
  public RangeUnitListener(PreferencesDialog dialog) {
  }

  public void itemStateChanged(ItemEvent e) {
    // A combo box also fires a deselect event for the old item; ignoring it writes the field once
    // per change.
    if (e.getStateChange() != ItemEvent.SELECTED)
      return;

    // Index 0 reads page limit A, and every other index reads B.
    int count = ((JComboBox) e.getSource()).getSelectedIndex() == 0
        ? PreferencesDialog.getPageLimitA() : PreferencesDialog.getPageLimitB();
    PreferencesDialog.getRangeField().setText(Integer.toString(count));
  }
}
