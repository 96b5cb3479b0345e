/*
 * Keeps one shared record of the selected account. Selecting also passes the account, even a null
 * one, to the transactions panel, so the two stay in step.
 */
package com.brabeza.settings;

import com.brabeza.Account;

/**
 * Keeps the account selected in the accounts table and hands it to the transactions tab.
 */
public class SelectionManager {
    private static final SelectionManager instance = new SelectionManager();
    private Account selected = null;

    public static SelectionManager getInstance() {
        return instance;
    }

    public void select(Account account) {
        selected = account;
        TransactionPanel.setAccount(account);
    }

    public Account getSelected() {
        return selected;
    }
}
