package com.brabeza.settings;

/**
 * The fields of the filter bar, in the order of its filter values.
 */
public enum FilterField {
    STATUS,
    TYPE,
    DATE,
    LEVEL,
    RESOURCE
}
