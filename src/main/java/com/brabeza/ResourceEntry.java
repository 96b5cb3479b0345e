/*
 * Holds a resource record's name, which ViewerWindow reads from and writes to the name attribute
 * of a resource element.
 */
package com.brabeza;

/**
 * A resource record of the document.
 */
public class ResourceEntry {
    private final String name;

    public ResourceEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
