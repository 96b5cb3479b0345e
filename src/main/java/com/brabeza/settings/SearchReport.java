/*
 * Holds a search's hits together with the range of them that is shown.
 */
package com.brabeza.settings;

import java.util.List;
import java.util.Vector;

import com.brabeza.Account;

/**
 * The hits of a search that the report panel shows
 */
public class SearchReport
{
    private final Vector hits;
    private final int first;
    private final int last;

    /**
     * @param hits  the accounts found
     * @param first the index of the first hit shown
     * @param last  the index of the last hit shown, -1 for the last one found
     */
    public SearchReport(Vector hits, int first, int last)
    {
        this.hits = hits;
        this.first = first;
        this.last = last;
    }

    @SuppressWarnings("unchecked")
    public List<Account> getAccounts()
    {
        // A negative last means up to the end of the hits. Otherwise the end is clamped to the
        // list size, so 5 hits with first 2 and last 9 give indexes 2 to 4.
        int end = (last < 0) ? hits.size() : Math.min(last + 1, hits.size());
        // first is clamped to end, so a start past the hits gives an empty list instead of an
        // exception. The result is a view of the hits vector.
        return hits.subList(Math.min(first, end), end);
    }
}
