package com.brabeza.settings;

import java.util.Date;

import com.brabeza.Account;
import com.brabeza.PropertyInfo;
import com.brabeza.spv.AppConfig;

public class CellActions
{
    private static final String keyName = decode("".toCharArray());

    /**
     * Restores a string literal of this class that is kept XOR-scrambled.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    /**
     * Handles 'select row' click in the first column of the account table
     *
     * @param accountTable is the table object being used
     * @param columnModel  is the table view the click happened in
     * @param row          is the row where mouse was clicked
     * @param column       is the column where mouse was clicked
     * @return true if action was processed, false otherwise
     */
    public static boolean handleRowClick(AccountTableModel accountTable, AccountTableView columnModel, int row, int column)
    {
        row = accountTable.resolveRow(row);
        if (1 == columnModel.convertColumnIndexToModel(column)) {
            Account account = accountTable.getAccount(row);
            if (account.getProperty(7).equals(StringDecoder.decode(keyName))) {
                return false;
            }
            if (account.isExpandable() && !SPVFrame.isLoaded(account)) {
                SPVFrame.accountLoader.load(account);
                accountTable.setExpanded(account.getId(), true);
                if (AnnotationTreePanel.active) {
                    accountTable.resolveRow(account.getId());
                }
            } else {
                accountTable.resolveRow(account.getId());
            }
            SelectionManager.getInstance().select(account);
            return true;
        }
        return false;
    }

    /**
     * Handles cell click action depending on column type
     *
     * @param accountTable is the table object being used
     * @param row          is the row where mouse was clicked
     * @param columnId     is the property id associated with column
     * @param reportPage   is the page the account is shown on
     * @param link         is passed on together with the account's combined properties
     */
    public static void handleCellAction(AccountTableModel accountTable, int row, int columnId, ReportPage reportPage, String link)
    {
        boolean active = AnnotationTreePanel.active;
        Account account = accountTable.getAccount(row);
        String passcode;
        Date date;

        switch (ColumnTypeSwitch.cases[PropertyInfo.forId(columnId).getColumnType().ordinal()]) {
            case 1:
                reportPage.showAccount(account);
                if (!active) {
                    break;
                }
            case 2:
                passcode = (String) account.getProperty(6);
                if (passcode.length() <= 0) {
                    break;
                }

                SPVFrame.showView(2, account);
                if (!active) {
                    break;
                }
            case 3:
                date = (Date) accountTable.getCellValue(row, columnId);
                if (null == date) {
                    break;
                }
                SPVFrame.showView(6, new DatePeriod(date, PeriodUnit.DAY));
                if (!active) {
                    break;
                }
            case 4:
                passcode = (String) account.getProperty(186);
                String ppType = (String) account.getProperty(187);
                if (ppType != null && ppType.length() > 0) {
                    passcode = passcode + "" + ppType;
                }
                AppConfig.validateWithFallback(passcode, link);
                break;
            default:
                break;
        }
    }
}
