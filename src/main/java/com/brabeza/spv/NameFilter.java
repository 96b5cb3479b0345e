/*
 * Adapts a name test to Swing's FileFilter: accept always passes folders, so the chooser can still
 * go into them, and judges any other file by getName alone.
 */
package com.brabeza.spv;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that judges files by their name.
 */
public abstract class NameFilter extends FileFilter {
    /** True when the path names a file this filter lets through. */
    public abstract boolean accepts(String path);

    /** What to add to a path that accepts() refuses. */
    public abstract String extension();

    public boolean accept(File f) {
        return f.isDirectory() || accepts(f.getName());
    }
}
