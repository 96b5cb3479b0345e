/*
 * Provides five shared instances, built once when the class loads, so two categories for the same
 * index are the same object. getInstance looks one up by its type-box index, 0 to 4. Any other
 * index throws ArrayIndexOutOfBoundsException.
 */
package com.brabeza;

/**
 * Category of an amount, one per entry of the transaction panel's type box.
 */
public class Category {

    private static final Category[] instances = {
            new Category(0), new Category(1), new Category(2), new Category(3), new Category(4)
    };

    private final int index;

    private Category(int index) {
        this.index = index;
    }

    /**
     * @param index the index of the type box's entry
     * @return the category of that entry
     */
    public static Category getInstance(int index) {
        return instances[index];
    }

    public String toString() {
        // Printed one-based, so index 0 shows as "type 1".
        return "type " + (index + 1);
    }
}
