/*
 * A ten-column text field prefilled, when a date is given, with that date in the saved date
 * format. Its maximum size is pinned to its preferred size so a box layout cannot widen it.
 */
package com.brabeza.settings;

import java.util.Date;

import javax.swing.JTextField;

/**
 * Text field for a date typed in the format of the preferences.
 */
public class DateTextField extends JTextField {

    /**
     * create the field
     *
     * @param panel the panel that shows the field
     * @param date  the date shown at first, or null for none
     */
    public DateTextField(TransactionPanel panel, Date date) {
        super(10);
        if (null != date) {
            setText(DateFormats.getDateFormat().format(date));
        }
        setMaximumSize(getPreferredSize());
    }
}
