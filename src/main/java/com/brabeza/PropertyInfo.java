/*
 * Ties each account property number to the XML attribute ViewerWindow reads and writes it under,
 * to the accounts table's column title, and to a column type. readAccount and writeAccount iterate
 * values() in declaration order. The numbers are not contiguous, so forId finds a constant by a
 * linear search.
 */
package com.brabeza;

/**
 * The numbered account properties: the attribute each is kept under in the document file,
 * the accounts table's column title and what a click on its cell does.
 */
public enum PropertyInfo {
    NAME(1, "name", "Account", ColumnType.NAME),
    LEVEL(5, "level", "Level", ColumnType.TEXT),
    STATUS(2, "status", "Status", ColumnType.TEXT),
    TYPE(3, "type", "Type", ColumnType.TEXT),
    DATE(4, "date", "Date", ColumnType.DATE),
    RESOURCE(8, "resource", "Resource", ColumnType.TEXT),
    PASSCODE(6, "passcode", "Passcode", ColumnType.PASSCODE),
    /**
     * Numbers 186 and 187 sit outside the run 1 to 8, so a number never indexes values().
     */
    LINK(186, "link", "Link", ColumnType.LINK),
    LINK_TYPE(187, "linkType", "Link type", ColumnType.TEXT),
    KIND(7, "kind", "Kind", ColumnType.TEXT);

    public enum ColumnType { TEXT, NAME, PASSCODE, DATE, LINK }

    private final int id;
    private final String attribute;
    private final String title;
    private final ColumnType columnType;

    PropertyInfo(int id, String attribute, String title, ColumnType columnType) {
        this.id = id;
        this.attribute = attribute;
        this.title = title;
        this.columnType = columnType;
    }

    /**
     * Returns the first constant with that number; a number with no constant, such as 9, throws
     * IllegalArgumentException.
     */
    public static PropertyInfo forId(int id) {
        for (PropertyInfo p : values()) {
            if (p.id == id) {
                return p;
            }
        }
        throw new IllegalArgumentException("No property " + id);
    }

    public int getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getTitle() {
        return title;
    }

    public ColumnType getColumnType() {
        return columnType;
    }
}
