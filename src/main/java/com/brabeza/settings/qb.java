package com.brabeza.settings;

import com.brabeza.PropertyInfo;

/**
 * Switch map of CellActions: from a column type's ordinal to the case that handles a click on it.
 */
class qb {
    static final int[] a = new int[PropertyInfo.ColumnType.values().length];

    static {
        a[PropertyInfo.ColumnType.NAME.ordinal()] = 1;
        a[PropertyInfo.ColumnType.PASSCODE.ordinal()] = 2;
        a[PropertyInfo.ColumnType.DATE.ordinal()] = 3;
        a[PropertyInfo.ColumnType.LINK.ordinal()] = 4;
    }
}
