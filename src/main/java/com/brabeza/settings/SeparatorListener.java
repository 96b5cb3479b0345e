/*
 * Keeps the date separator in DateFormats in step with the dialog's separator box, and reloads the
 * format list when the separator changes.
 */
package com.brabeza.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Writes the format samples again with the separator that is picked.
 */
public class SeparatorListener implements ItemListener {
  private String separator;

  /**
   * @param dialog the dialog whose date page holds the separator
   * @param separator the separator shown when the page is built
   */
  public SeparatorListener(PreferencesDialog dialog, String separator) {
    this.separator = separator;
    // Set when the listener is built, so the formats use the page's starting separator before any
    // pick.
    DateFormats.setSeparator(separator);
  }

  public void itemStateChanged(ItemEvent e) {
    String chosen = (String) PreferencesDialog.getSeparatorCombo().getSelectedItem();

    // Skips deselect events and picks equal to the separator already in use, so the formats reload
    // only on a real change.
    if (e.getStateChange() != ItemEvent.SELECTED || chosen.equals(separator))
      return;

    separator = chosen;
    DateFormats.setSeparator(chosen);
    PreferencesDialog.reloadDateFormats();
  }
}
