/*
 * Renders entries of the annotation type box by reusing one label. Each entry gets the icon at the
 * same position in AnnotationDialog's icon array, its own text and the list's normal or selection
 * colours.
 */
package com.brabeza.settings;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws an entry of the annotation dialog's type box with its icon
 */
public class AnnotationTypeRenderer extends JLabel implements ListCellRenderer
{
    public AnnotationTypeRenderer()
    {
        // A JLabel is transparent by default, so without this the background colour set for each
        // cell would never be painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus)
    {
        // index is -1 for the box itself, which shows the selected entry
        int i = (index < 0) ? AnnotationDialog.getTypeCombo().getSelectedIndex() : index;
        ImageIcon[] icons = AnnotationDialog.getIcons();
        // A position with no matching icon gets no icon instead of an exception: a null array, no
        // selection (-1) or an index past the array's end.
        setIcon((icons != null && i >= 0 && i < icons.length) ? icons[i] : null);
        // A null value shows as empty text rather than "null".
        setText((value == null) ? "" : value.toString());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
