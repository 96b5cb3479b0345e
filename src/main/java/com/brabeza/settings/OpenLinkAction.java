/*
 * Swing action that, when fired, decodes the class's stored link key and passes the result to
 * AppConfig.openLink; the constructor records the owning ReportPanel in a field.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.spv.AppConfig;

class OpenLinkAction extends AbstractAction
{
    /**
     * Decoded once at class initialization by the local XOR routine below, then passed through
     * StringDecoder again on every action.
     */
    private static final String linkKey = decode("".toCharArray());
    final ReportPanel ownerPanel;

    /**
     * Restores a string literal of this class that is kept XOR-scrambled.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Five-key cycle: position i XORs with the key for i % 5, so positions 0 and 5 both
            // use 48.
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    OpenLinkAction(ReportPanel ownerPanel)
    {
        super();
        this.ownerPanel = ownerPanel;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // No result is cached between events, so each firing decodes the key and opens the link
        // anew.
        AppConfig.openLink(StringDecoder.decode(linkKey));
    }
}
