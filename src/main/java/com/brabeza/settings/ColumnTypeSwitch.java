/*
 * Maps a column type's ordinal to a case number from 1 to 4 for the NAME, PASSCODE, DATE and LINK
 * types. Every other type keeps the array's default of 0.
 */
package com.brabeza.settings;

import com.brabeza.PropertyInfo;

/**
 * Switch map of CellActions: from a column type's ordinal to the case that handles a click on it.
 */
class ColumnTypeSwitch {
    static final int[] cases = new int[PropertyInfo.ColumnType.values().length];

    static {
        cases[PropertyInfo.ColumnType.NAME.ordinal()] = 1;
        cases[PropertyInfo.ColumnType.PASSCODE.ordinal()] = 2;
        cases[PropertyInfo.ColumnType.DATE.ordinal()] = 3;
        cases[PropertyInfo.ColumnType.LINK.ordinal()] = 4;
    }
}
