/*
 * Holds a task's name, which ViewerWindow loads from a task element and saves back as one.
 */
package com.brabeza;

/**
 * A task of the document.
 */
public class Task {
    private final String name;

    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
