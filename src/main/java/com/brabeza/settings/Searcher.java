/*
 * Matches a term, ignoring case, against the readable text of chosen properties of each account in
 * the open document. A scope picks one property through PROPERTIES, or at 0 tries them all. An
 * account is added once, at its first matching property. text renders a property the same way for
 * the search and for the report panel.
 */
package com.brabeza.settings;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import com.brabeza.Account;
import com.brabeza.ViewerWindow;

/**
 * Finds the open document's accounts whose fields hold a term
 */
public class Searcher
{
    /** The scopes of the frame's scope box, in the order of their index. */
    public static final String[] SCOPES = {"All fields", "Name", "Status", "Type", "Date", "Resource"};

    /** The account property searched by each scope but the first (which searches them all). */
    static final int[] PROPERTIES = {1, 2, 3, 4, 8};

    public Searcher()
    {
    }

    /**
     * @param term  the text looked for, in any case
     * @param scope the index of the scope in SCOPES
     * @param fmt   the format a date is read with
     * @param c     the search pass
     * @return the accounts that hold the term, in the document's order
     */
    public Vector search(String term, int scope, DateFormat fmt, Cycle c)
    {
        Vector<Account> hits = new Vector<Account>();
        ViewerWindow v = SPVFrame.viewer();
        // Gives an empty list when no document is open or no cycle is passed.
        if (v == null || c == null) {
            return hits;
        }
        // Lower-cased once here; each property's text is lower-cased as it is compared. An empty
        // term is contained in every string, so it matches every account.
        String t = term.toLowerCase();
        for (Account a : v.accounts()) {
            for (int i = 0; i < PROPERTIES.length; i++) {
                // Scope s tests only PROPERTIES[s - 1]. For example, scope 4, Date, tests property
                // 4 as formatted text.
                if ((scope == 0 || scope == i + 1) && text(a, PROPERTIES[i], fmt).toLowerCase().contains(t)) {
                    hits.add(a);
                    // Stops at the first match, so an account is added once even when several
                    // fields match.
                    break;
                }
            }
        }
        return hits;
    }

    /** A property as the user reads it: a date in the given format, "" when not set. */
    static String text(Account a, int property, DateFormat fmt)
    {
        Object o = a.getProperty(property);
        if (o instanceof Date) {
            // Dates are compared in their formatted form, so a date term has to be typed in that
            // format.
            return fmt.format((Date) o);
        }
        return (o == null) ? "" : o.toString();
    }
}
