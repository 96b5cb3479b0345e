/*
 * Immutable pair of a user id and an Account used as a filter; only the filter has a getter, and
 * the id is just stored.
 */
package com.brabeza.settings;

import com.brabeza.Account;

/**
 * A user's filter, handed to the window with SPVFrame.send so that it can be brought back.
 */
public class UpdateRequest {
    private final String userId;
    private final Account filter;

    public UpdateRequest(String userId, Account filter) {
        this.userId = userId;
        this.filter = filter;
    }

    public Account getFilter() {
        return filter;
    }
}
