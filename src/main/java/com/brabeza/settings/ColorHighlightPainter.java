/*
 * Paints highlights in one fixed colour; a null colour makes the parent painter use the text
 * component's selection colour.
 */
package com.brabeza.settings;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * Paints a highlight in one color; with no color, in the text's selection color.
 */
public class ColorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
{
    public ColorHighlightPainter(Color color)
    {
        super(color);
    }
}
