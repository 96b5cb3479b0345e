/*
 * Provides fixed-size Swing panels laid out either as a BoxLayout along one axis or as
 * left-aligned flow rows. The add helpers create a label, button, field, box or spacer and append
 * it in call order. They return the new component so callers can keep a handle for reading its
 * value or wiring listeners later.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of the given size with helpers that add a component and hand it back.
 */
public class BasePanel extends JPanel {

  /**
   * @param size the panel's preferred and largest size
   * @param axis the BoxLayout axis its components follow
   */
  public BasePanel(Dimension size, int axis) {
    setLayout(new BoxLayout(this, axis));
    setSizes(size);
  }

  /**
   * @param size the panel's preferred and largest size
   * @param hGap horizontal gap between the components, which flow from the left
   * @param vGap vertical gap between the rows
   */
  public BasePanel(Dimension size, int hGap, int vGap) {
    super(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
    setSizes(size);
  }

  /**
   * Preferred and maximum size are set to the same value so a parent BoxLayout cannot stretch the
   * panel. Left alignment keeps panels stacked in a vertical box flush on their left edge.
   */
  private void setSizes(Dimension size) {
    setPreferredSize(size);
    setMaximumSize(size);
    setAlignmentX(Component.LEFT_ALIGNMENT);
  }

  public JLabel addLabel(String text) {
    JLabel label = new JLabel(text);
    add(label);
    return label;
  }

  public void addSeparator() {
    // A fixed 10 by 10 gap. In a box layout it spaces along either axis; in a flow layout it takes
    // a slot like any other component.
    add(Box.createRigidArea(new Dimension(10, 10)));
  }

  public void addTitle(JLabel title) {
    add(title);
  }

  /**
   * @return a radio button whose action command is its text
   */
  public JRadioButton addRadioButton(String text, boolean selected) {
    JRadioButton button = new JRadioButton(text, selected);
    // With the command equal to the text, a listener on a group of these buttons can tell which
    // one was chosen from the action command alone.
    button.setActionCommand(text);
    add(button);
    return button;
  }

  /**
   * @return a field that takes digits only, for a number from min to max
   */
  public NumberTextField addNumberField(String value, int min, int max, int columns) {
    NumberTextField field = new NumberTextField(value, min, max, columns);
    add(field);
    return field;
  }

  public JComboBox addComboBox(Vector items, Object selected) {
    // The items are copied into a new Vector, so later changes to the caller's vector do not
    // change the box's entries.
    JComboBox box = new JComboBox(new Vector(items));
    box.setSelectedItem(selected);
    add(box);
    return box;
  }

  public JCheckBox addCheckBox(String text, boolean selected) {
    JCheckBox box = new JCheckBox(text, selected);
    add(box);
    return box;
  }

  public void addComponent(Component c) {
    add(c);
  }

  public void addComponents(Component[] components) {
    for (int i = 0; i < components.length; i++)
      add(components[i]);
  }

  public JLabel addIconLabel(String text, Icon icon) {
    JLabel label = new JLabel(text, icon, JLabel.LEADING);
    add(label);
    return label;
  }
}
