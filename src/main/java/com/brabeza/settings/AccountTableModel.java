/*
 * Feeds a Swing table the shown accounts of SPVFrame's viewer, one row per account. refresh
 * rebuilds the rows and keeps only the ids that AppConfig.isIdAllowed accepts; it keeps none when
 * shouldExcludeAll is true or no document is open. COLUMNS maps each column index to a property.
 * getValueAt formats the raw value by that property: indenting the name by level, marking
 * expandable levels, formatting dates and masking passcodes.
 */
package com.brabeza.settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;
import com.brabeza.PropertyInfo;
import com.brabeza.ViewerWindow;
import com.brabeza.spv.AppConfig;

/**
 * The rows of the accounts table: the open document's shown accounts (a child once its parent
 * is expanded) that the filter lets through.
 */
public class AccountTableModel extends AbstractTableModel {
    /** the property shown in each column; column 1 is the one a row click expands and selects by */
    private static final PropertyInfo[] COLUMNS = {
            PropertyInfo.NAME, PropertyInfo.LEVEL, PropertyInfo.STATUS, PropertyInfo.TYPE, PropertyInfo.DATE,
            PropertyInfo.RESOURCE, PropertyInfo.PASSCODE, PropertyInfo.LINK};

    /**
     * Replaced as a whole on each refresh and never changed in place.
     */
    private List<Account> rows = new ArrayList<Account>();

    public AccountTableModel() {
        refresh();
    }

    public void refresh() {
        List<Account> list = new ArrayList<Account>();
        ViewerWindow viewer = SPVFrame.viewer();
        // With no document open, the table is empty.
        if (viewer != null && !AppConfig.shouldExcludeAll()) {
            for (Account a : viewer.accounts()) {
                if (AppConfig.isIdAllowed(a.getId())) {
                    list.add(a);
                }
            }
        }
        // The rows are swapped before the event is fired, so listeners read the new rows.
        rows = list;
        fireTableDataChanged();
    }

    /** Rows are shown unsorted, so the row the table shows is the row of this model. */
    public int resolveRow(int row) {
        return row;
    }

    public Account getAccount(int row) {
        return rows.get(row);
    }

    /** The account's children are loaded by SPVFrame.accountLoader; the rows follow them. */
    public void setExpanded(int id, boolean expand) {
        // Both arguments are ignored; the rows are simply rebuilt from the viewer's current shown
        // set.
        refresh();
    }

    /** The property number a column shows. */
    public int getColumnId(int column) {
        return COLUMNS[column].getId();
    }

    /** The raw value of a row's property: a Date for the date column. */
    public Object getCellValue(int row, int columnId) {
        // Unset text comes back as "", and an unset date as null.
        return getAccount(row).getProperty(columnId);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column].getTitle();
    }

    public Object getValueAt(int row, int column) {
        Account a = getAccount(row);
        Object value = getCellValue(row, getColumnId(column));
        switch (COLUMNS[column]) {
            case NAME:
                // Four spaces per level below the top, so level 1 has no indent and level 3 gets
                // eight spaces.
                return "    ".repeat(a.getLevel() - 1) + value;
            case LEVEL:
                if (a.isExpandable()) {
                    // "+ " marks a collapsed account and "- " an expanded one; a loaded level-1
                    // account shows "- 1".
                    return (SPVFrame.isLoaded(a) ? "- " : "+ ") + value;
                }
                return value;
            case DATE:
                // A null date shows blank; any other date uses the format from DateFormats.
                return (value == null) ? "" : DateFormats.getDateFormat().format((Date) value);
            case PASSCODE:
                // Any non-empty passcode shows as four asterisks, so its length is never revealed.
                return value.toString().length() > 0 ? "****" : "";
            default:
                // Status, type, resource and link are shown as the raw text, or "" when unset.
                return value;
        }
    }
}
