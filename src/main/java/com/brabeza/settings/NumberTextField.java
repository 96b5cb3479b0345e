/*
 * Restricts a text field to unsigned decimal digits using a document filter and a focus listener.
 * Every insert and replace goes through one check. That check builds the text the edit would
 * produce and lets the edit through only when the result is all digits, at most ten characters
 * long and no more than max. A number under min is caught only when focus leaves, and it is then
 * replaced by min. An empty field is left empty.
 */
package com.brabeza.settings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes digits only: input that would make its number greater than the
 * largest is refused, and a number under the smallest is raised to it when the field loses focus.
 */
public class NumberTextField extends JTextField {
  private final int min;
  private final int max;

  public NumberTextField(String value, int columns) {
    // With these defaults, min is 0 and max is 999999999, the largest nine-digit number.
    this(value, 0, 999999999, columns);
  }

  public NumberTextField(String value, int min, int max, int columns) {
    super(value, columns);
    this.min = min;
    this.max = max;
    // Pins the maximum size to the preferred size, which follows the column count, so a layout
    // will not stretch the field.
    setMaximumSize(getPreferredSize());

    ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
      public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
          throws BadLocationException {
        // An insert is treated as a replace of zero characters, so both kinds of edit pass the
        // same check.
        replace(fb, offset, 0, text, attr);
      }

      public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
          throws BadLocationException {
        String old = fb.getDocument().getText(0, fb.getDocument().getLength());
        // Splices the edit into the current text before it is checked. For example, old "12" with
        // offset 1, length 0 and text "5" gives "152". A null text counts as a plain removal.
        String now = old.substring(0, offset) + (null == text ? "" : text) + old.substring(offset + length);
        if (accepts(now))
          fb.replace(offset, length, text, attrs);
      }
    });

    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        String text = getText();
        // Parsed as a long because accepted text can be ten digits long. Empty text is skipped
        // because parseLong would throw on it.
        if (text.length() > 0 && Long.parseLong(text) < NumberTextField.this.min)
          setText(Integer.toString(NumberTextField.this.min));
      }
    });
  }

  private boolean accepts(String text) {
    // Ten digits always fit in a long, so the parse below cannot overflow.
    if (text.length() > 10)
      return false;
    for (int i = 0; i < text.length(); i++)
      if (text.charAt(i) < '0' || text.charAt(i) > '9')
        return false;
    // Empty text is accepted so the user can clear the field. With max 999999999, "1000000000" is
    // refused.
    return text.length() == 0 || Long.parseLong(text) <= max;
  }
}
