/*
 * Pairs a value with its category and prints it with two decimals followed by the category, for
 * example 3.456 of category 0 prints as "3.46 (type 1)". The frame argument is not kept.
 */
package com.brabeza;

import com.brabeza.settings.SPVFrame;

/**
 * An amount of a category, entered in the main window.
 */
public class Amount {

    private final double value;
    private final Category category;

    public Amount(double value, Category category, SPVFrame frame) {
        this.value = value;
        this.category = category;
    }

    public String toString() {
        return String.format("%.2f", value) + " (" + category + ")";
    }
}
