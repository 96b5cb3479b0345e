/*
 * Lists the kinds of value a date picker can produce; DATE is the only one.
 */
package com.brabeza.settings;

/**
 * What a DatePicker picks: DATE gives the start of the chosen day.
 */
public enum PickerKind {
    DATE
}
