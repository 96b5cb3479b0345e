/*
 * Filter bar fields, each tied to an account property number; the ordinal indexes the bar's filter
 * values.
 */
package com.brabeza.settings;

/**
 * The fields of the filter bar, in the order of its filter values.
 */
public enum FilterField {
    STATUS(2),
    TYPE(3),
    DATE(4),
    LEVEL(5),
    RESOURCE(8);

    /** The account property the field filters on. */
    final int property;

    FilterField(int property) {
        this.property = property;
    }
}
