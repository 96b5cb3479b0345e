/*
 * Swing action that searches the current cycle for the text in the frame's search field and shows
 * the hits as a report view. With no current cycle it shows a message and stops. Otherwise it
 * brackets the work in beginBusy and endBusy, turns commas and double quotes in the term into
 * spaces, and reselects the cycle by its type. It then passes the term, the selected scope index
 * and a date format built from the settings pattern to the searcher.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that runs a search for the text of the frame's search field
 */
class SearchAction extends AbstractAction
{
    final SPVFrame frame;
    private static final String messageKey = decode("".toCharArray());

    /**
     * Restores a string literal of this class that is kept XOR-scrambled.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    SearchAction(SPVFrame frame, String name, Icon icon)
    {
        super(name, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // Returns before beginBusy, so this path needs no matching endBusy.
        if (null == SPVFrame.getCurrentCycle()) {
            ErrorLog.showError(messageKey);
            return;
        }
        int searchFields;
        SPVFrame.beginBusy();
        String searchTerm = SPVFrame.getInstance().searchField.getText();
        // An empty field skips the search entirely but still reaches endBusy below.
        if (searchTerm.length() > 0) {
            // Commas and double quotes become spaces and outer whitespace is trimmed; for example
            // "a,b" with its quotes becomes a b.
            String term = searchTerm.replace(',', ' ').replace('"', ' ').trim();
            searchFields = SPVFrame.getInstance().searchScope.getSelectedIndex();
            // Reselects the cycle by its own type before searching, and the search call below
            // reads getCurrentCycle() again after this.
            SPVFrame.selectCycle(SPVFrame.getCurrentCycle().getType());
            String dateFormat = Settings.getInstance().getDateFormat();
            Vector found = SPVFrame.getSearcher().search(term, searchFields, DateFormats.forPattern(dateFormat), SPVFrame.getCurrentCycle());

            if (found.size() != 0) {
                //  Search was successful therefore let's have search report
                SPVFrame.showView(7, new SearchReport(found, 0, -1));
                // The report view is already shown at this point; a non-zero StringDecoder.state
                // adds a message after it.
                if (StringDecoder.state != 0) {
                    ErrorLog.showError(messageKey);
                }
            } else {
                //  Didn't find anything so let's show a message
                ErrorLog.showError(messageKey);
            }
        }
        // Reached on both the empty-term path and the searched path; an exception thrown above
        // leaves this call unrun.
        SPVFrame.endBusy();
    }
}
