/*
 * Accepts a path whose lowercased text ends with .xml, so "A.XML" passes too; the suffix comes
 * from extension().
 */
package com.brabeza.spv;

/**
 * Lets the document files through: names that end with ".xml".
 */
public class ExtensionFilter extends NameFilter {
    public boolean accepts(String path) {
        return path.toLowerCase().endsWith(extension());
    }

    public String extension() {
        return ".xml";
    }

    public String getDescription() {
        return "Documents (*.xml)";
    }
}
