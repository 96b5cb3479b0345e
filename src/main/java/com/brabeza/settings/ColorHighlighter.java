package com.brabeza.settings;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter
{

    protected final static HighlightPainter DEFAULT_PAINTER;

    static {
        DEFAULT_PAINTER = new ColorHighlightPainter(null);
    }

    public ColorHighlighter(Color color)
    {
        // create a painter object here.
        painter = (color == null) ? DEFAULT_PAINTER : new ColorHighlightPainter(color);
    }

    /**
     * Adds a colored highlight region.
     *
     * @param p0 start of highlight region.
     * @param p1 end of highlight region.
     * @return an Object representing the highlight.
     */
    public Object addColorHighlight(int p0, int p1) throws BadLocationException
    {
        return addHighlight(p0, p1, painter);
    }

    /**
     * This highlighter always draws layered highlights; turning them off is rejected.
     *
     * @param draw the value to set.
     */
    @Override
    public void setDrawsLayeredHighlights(boolean draw)
    {
        if (draw == false) {
            throw new IllegalArgumentException(messageText);
        } else {
            super.setDrawsLayeredHighlights(true);
        }
    }

    /**
     * Restores a string literal of this class that is kept XOR-scrambled.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    /* Instance attributes. */
    protected Highlighter.HighlightPainter painter;
    private static final String messageText = decode("".toCharArray());
}
