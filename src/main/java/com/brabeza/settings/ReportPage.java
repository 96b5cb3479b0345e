/*
 * Shows an account on the report tab by passing it to the main window as view kind 2.
 */
package com.brabeza.settings;

import com.brabeza.Account;

/**
 * The report page an account of the accounts table is shown on.
 */
public class ReportPage {
    public void showAccount(Account account) {
        SPVFrame.showView(2, account);
    }
}
