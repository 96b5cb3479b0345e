/*
 * Immutable value of a paper's name, size text, and width and height in whole points; name, width
 * and height have getters, while the size text is only stored.
 */
package com.brabeza.spv;

/**
 * A paper from the paper list file: its name, its size as text, width and height in points.
 */
public class PaperSize {

    private final String name;
    private final String size;
    private final int width;
    private final int height;

    public PaperSize(String name, String size, int width, int height) {
        this.name = name;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
